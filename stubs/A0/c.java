// Stand-in for Google Play Billing (AcknowledgePurchaseParams, shortened name): j = purchase token.
package A0;

public final class c {
    public String j;

    public c(int kind) {
    }
}
