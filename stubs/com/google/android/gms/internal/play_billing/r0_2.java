// Stand-in for Google Play Billing internals (a query's timeout action, shortened name): answers SERVICE_TIMEOUT with no purchases.
package com.google.android.gms.internal.play_billing;

import com.android.billingclient.api.PurchasesResponseListener;

public final class r0_2 implements Runnable {
    public final PurchasesResponseListener listener;

    public r0_2(int kind, T.b_2 client, PurchasesResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onQueryPurchasesResponse(T.z_2.m, Q_2.m);
    }
}
