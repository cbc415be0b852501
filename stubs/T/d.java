// Stand-in for Google Play Billing (BillingFlowParams.SubscriptionUpdateParams, shortened name).
package T;

public final class d {
    public int a;
    public String b;
    public String c;
}
