// Stand-in for Google Play Billing (BillingFlowParams.ProductDetailsParams, shortened name): a = product details, b = offer token. It takes the app's U0.e_2 builder.
package T;

public final class c {
    public final i_2 a;
    public final String b;

    public c(U0.e_2 builder) {
        this.a = (i_2) builder.j;
        this.b = (String) builder.k;
    }
}
