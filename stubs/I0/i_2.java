// Stand-in for Google Play Billing (PendingPurchasesParams, shortened name).
package I0;

public final class i_2 {
    public final int flags;

    public i_2(int flags) {
        this.flags = flags;
    }
}
