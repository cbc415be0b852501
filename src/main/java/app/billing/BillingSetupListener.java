package app.billing;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.cylenix.shop.MainActivity;

import app.ui2.UiTask;
import kotlin.jvm.functions.Function1;

/**
 * Ends BillingManager.connect (the name it calls): the setup's result goes on to UiTask 1, which
 * hands the connected client to the callback, or null when Play Billing can't be set up.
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
        activity.runOnUiThread(new UiTask(callback, result, client, 1));
    }

    @Override
    public void onBillingServiceDisconnected() {
        // BillingManager.connect makes a new client when the cached one is no longer ready.
    }
}
