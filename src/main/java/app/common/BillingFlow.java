package app.common;

import android.app.Activity;
import android.content.Context;

import app.ui2.BillingManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Kind 3: the answer to the subscription restore's purchase query. Each owned purchase (raw
 * purchaseState 4, pending, is skipped as in BillingManager) is sent to the server like a new one,
 * whose answer reaches BillingManager.pendingCallback; a failed query or no purchase reports a
 * message through callback.
 */
public final class BillingFlow implements PurchasesResponseListener {
    public final int kind;
    public final Activity activity;
    public final Function1 callback;

    public BillingFlow(int kind, Activity activity, Function1 callback) {
        this.kind = kind;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult result, List purchases) {
        finish(result, purchases);
    }

    public final void finish(BillingResult result, List purchases) {
        if (result.getResponseCode() != 0) {
            report("مش قادر أوصل لـ Google Play — جرّب تاني.");
            return;
        }
        Context ctx = this.activity.getApplicationContext();
        boolean found = false;
        for (Object next : purchases) {
            Purchase purchase = (Purchase) next;
            if (purchase.c.optInt("purchaseState", 1) != 4) {
                found = true;
                BillingManager.appContext = ctx;
                BillingManager.executor.execute(new ActionRunnable(1, ctx, purchase));
            }
        }
        if (!found) {
            report("مفيش اشتراك على حساب Google ده.");
        }
    }

    private void report(final String message) {
        this.activity.runOnUiThread(() -> this.callback.invoke(message));
    }
}
