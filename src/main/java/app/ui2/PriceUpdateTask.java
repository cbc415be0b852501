/*
 * Callback that records a price change for one product and updates the screen. It writes to the
 * activity's database, refreshes the resolver, re-renders, then shows a confirmation message.
 */
package app.ui2;

import com.cylenix.shop.MainActivity;

import callbacks.Callback;
import core.UnitValue;
import runtime.LambdaBase;

public final class PriceUpdateTask extends LambdaBase implements Callback {
    public final MainActivity activity;
    public final Product product;
    public final String note;
    public final long timestamp;

    public PriceUpdateTask(MainActivity activity, Product product, String note, long timestamp) {
        super(0);
        this.activity = activity;
        this.product = product;
        this.note = note;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke() {
        MainActivity activity = this.activity;
        // The write comes first so that the refresh and render that follow run after the change is
        // stored.
        activity.getDatabase().updatePrice(this.product.id, this.timestamp, this.note);
        activity.getResolver().refresh();
        activity.renderScreen();
        ShopViewsKt.showReplyDialog(activity, "\u0627\u062a\u063a\u064a\u0631 \u0627\u0644\u0633\u0639\u0631.");
        return UnitValue.INSTANCE;
    }
}
