// Stand-in for Google Play Billing (QueryProductDetailsParams.Product, shortened name): a = product id, b = product type. It takes the app's U0.e_2 builder.
package T;

public final class l_2 {
    public final String a;
    public final String b;

    public l_2(U0.e_2 builder) {
        this.a = (String) builder.j;
        this.b = (String) builder.k;
    }
}
