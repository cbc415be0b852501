package app.ui;

import android.app.Activity;

import app.ui2.DeferredTask;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

/**
 * Kind 4: the subscription's product details arrived; DeferredTask kind 0 launches the purchase
 * flow, or reports through finish that the subscription isn't available, on the UI thread.
 */
public final class ScheduleTask implements ProductDetailsResponseListener {
    public final Activity activity;
    public final Object finish;
    public final T.b_2 client;
    public final int kind;

    public ScheduleTask(Activity activity, Object finish, T.b_2 client, int kind) {
        this.activity = activity;
        this.finish = finish;
        this.client = client;
        this.kind = kind;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult result, List productDetails) {
        this.activity.runOnUiThread(new DeferredTask(productDetails, result, this.finish, this.client, this.activity, 0));
    }
}
