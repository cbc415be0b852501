// Stand-in for Google Play Billing (the alternative-billing BillingClient, shortened name): answers like T.b_2.
package T;

import android.content.Context;

import com.android.billingclient.api.PurchasesUpdatedListener;

public final class u_2 extends b_2 {
    public u_2(I0.i_2 params, Context context) {
        super(params, context);
    }

    public u_2(I0.i_2 params, Context context, PurchasesUpdatedListener listener) {
        super(params, context, listener);
    }
}
