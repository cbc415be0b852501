// Stand-in for Google Play Billing (ProductDetails.SubscriptionOfferDetails, shortened name): a = base plan id, b = offer id, c = offer token.
package T;

public final class h_2 {
    public String a;
    public String b;
    public String c;
}
