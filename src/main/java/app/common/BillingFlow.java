package app.common;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import app.ui2.BillingManager;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

/**
 * Restoring purchases: the account's subscriptions from Play are sent to the server to verify
 * (BackgroundTask 1), whose answer reaches the callback through BillingManager; when there is
 * nothing to restore the callback gets the reason at once. The callback takes null for success.
 */
public final class BillingFlow implements PurchasesResponseListener {
    public final int mode;
    public final Activity activity;
    public final Function1 callback;

    public BillingFlow(int mode, Activity activity, Function1 callback) {
        this.mode = mode;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List purchases) {
        finish((T.f_2) result, purchases);
    }

    public void finish(T.f_2 result, List purchases) {
        if (result.a != 0) {
            reply("مش قادر أوصل لـ Google Play — جرّب تاني.");
            return;
        }
        List<Purchase> owned = new ArrayList<>();
        if (purchases != null) {
            for (Object p : purchases) {
                // purchaseState 4 is a pending payment, which grants nothing yet.
                if (((Purchase) p).c.optInt("purchaseState", 1) != 4) owned.add((Purchase) p);
            }
        }
        if (owned.isEmpty()) {
            reply("مفيش اشتراك سابق على الحساب ده.");
            return;
        }
        for (Purchase p : owned) {
            BillingManager.executor.execute(new ActionRunnable(1, activity.getApplicationContext(), p));
        }
    }

    private void reply(String message) {
        if (BillingManager.pendingCallback == callback) BillingManager.pendingCallback = null;
        activity.runOnUiThread(() -> callback.invoke(message));
    }
}
