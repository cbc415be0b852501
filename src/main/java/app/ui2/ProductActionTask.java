/*
 * Runs one deferred action on a text value for MainActivity, chosen by mode. Mode 0 queues a
 * ShopTask2 with mode 3 on the executor, mode 1 shows a not-found reply naming the text, and any
 * other mode passes the text to MainActivity.submitSpokenText.
 */
package app.ui2;

import com.cylenix.shop.MainActivity;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class ProductActionTask extends Lambda implements Function0 {
    public final int mode;
    public final MainActivity activity;
    public final String text;

    public ProductActionTask(MainActivity mainActivity, String text, int mode) {
        super(0);
        this.mode = mode;
        this.activity = mainActivity;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = this.activity;
                // Queued on the executor rather than run inline, so invoke returns at once.
                mainActivity.executor.execute(new ShopTask2(mainActivity, this.text, 3));
                return Unit.INSTANCE;
            case 1:
                ShopViewsKt.showReplyDialog(this.activity, "مش لاقي الصنف «" + this.text + "».");
                return Unit.INSTANCE;
            default:
                MainActivity.submitSpokenText(this.activity, this.text);
                return Unit.INSTANCE;
        }
    }
}
