// Stand-in for the app's acknowledge-purchase listener (shortened name): the acknowledgement's answer is not used.
package X;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

public final class p_2 implements AcknowledgePurchaseResponseListener {
    public p_2(int kind) {
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
    }
}
