package X;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

/**
 * Kind 3: the answer to acknowledging a verified purchase (ActionRunnable 1). The server has already
 * granted the plan by then, so the answer needs no action.
 */
public final class p_2 implements AcknowledgePurchaseResponseListener {
    public final int kind;

    public p_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult result) {
    }
}
