// Stand-in for Google Play Billing (BillingClient.Builder, shortened name).
package T;

import android.content.Context;

import com.android.billingclient.api.PurchasesUpdatedListener;

public final class a_2 {
    public I0.i_2 a;
    public PurchasesUpdatedListener c;

    public a_2(Context context) {
    }

    /** Whether the alternative-billing client is asked for: never here. */
    public boolean a() {
        return false;
    }
}
