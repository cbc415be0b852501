package app.billing;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.cylenix.shop.MainActivity;

import app.ui2.BillingManager;
import kotlin.jvm.functions.Function1;

/**
 * Ends BillingManager.connect: the connected client goes to the callback, or null when Play
 * Billing can't be set up (the callers then say it isn't available).
 */
public final class BillingSetupListener implements BillingClientStateListener {
    public final MainActivity activity;
    public final Function1 callback;
    public final T.b_2 client;

    public BillingSetupListener(MainActivity activity, Function1 callback, T.b_2 client) {
        this.activity = activity;
        this.callback = callback;
        this.client = client;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (result.getResponseCode() == 0) {
            activity.runOnUiThread(() -> callback.invoke(client));
        } else {
            if (BillingManager.billingClient == client) BillingManager.billingClient = null;
            activity.runOnUiThread(() -> callback.invoke(null));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // The next connect makes a new client.
        if (BillingManager.billingClient == client) BillingManager.billingClient = null;
    }
}
