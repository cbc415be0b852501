// Stand-in for Google Play Billing (BillingResult, shortened name): a = response code.
package T;

public final class f_2 extends com.android.billingclient.api.BillingResult {
    public final int a;

    public f_2(int responseCode) {
        super(responseCode);
        this.a = responseCode;
    }
}
