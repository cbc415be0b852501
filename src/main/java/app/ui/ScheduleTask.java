package app.ui;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;

import app.ui2.DeferredTask;

import java.util.List;

/**
 * The product details of the plan being bought: the purchase flow (DeferredTask 0) is launched
 * with them on the UI thread, which reports through finish when no offer can be bought.
 */
public final class ScheduleTask implements ProductDetailsResponseListener {
    public final Activity activity;
    public final kotlin.jvm.functions.Function1 finish;
    public final T.b_2 client;
    public final int mode;

    public ScheduleTask(Activity activity, kotlin.jvm.functions.Function1 finish, T.b_2 client, int mode) {
        this.activity = activity;
        this.finish = finish;
        this.client = client;
        this.mode = mode;
    }

    @Override
    public void onProductDetailsResponse(BillingResult result, List productDetails) {
        activity.runOnUiThread(new DeferredTask(productDetails, result, finish, client, activity, 0));
    }
}
