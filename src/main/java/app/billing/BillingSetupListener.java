package app.billing;

import app.ui2.UiTask;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.cylenix.shop.MainActivity;

import kotlin.jvm.functions.Function1;

/**
 * Hands the connected client to the callback on the UI thread; UiTask type 1 passes null instead
 * when the setup result is not OK.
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
    public final void onBillingSetupFinished(BillingResult result) {
        this.activity.runOnUiThread(new UiTask(this.callback, result, this.client, 1));
    }

    /** A lost connection is noticed by BillingManager.connect, which makes a new client when the cached one is not ready. */
    @Override
    public final void onBillingServiceDisconnected() {
    }
}
