/*
 * Parses the text typed into the stock prompt and records it as an "opening" stock adjustment for
 * the id held in openingQuantity, which DeferredUiAction fills with the new product id. In every
 * case it then shows the added-product reply.
 */
package app.ui2;

import com.cylenix.shop.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Stores the entered opening stock quantity for a newly added product. */
public final class OpeningQuantityHandler extends Lambda implements Function1 {

    public final MainActivity activity;
    public final long openingQuantity;

    public OpeningQuantityHandler(MainActivity mainActivity, long j) {
        super(1);
        this.activity = mainActivity;
        this.openingQuantity = j;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        Double value = ArabicText.parseValue(str);
        MainActivity mainActivity = this.activity;
        // Input that can't be parsed, or that is zero or negative, skips the stock change but
        // still shows the reply.
        if (value != null && value.doubleValue() > 0.0d) {
            SalesDatabase database = mainActivity.getDatabase();
            double doubleValue = value.doubleValue();
            database.adjustStock(this.openingQuantity, doubleValue, "opening");
            mainActivity.getResolver().refresh();
        }
        ShopViewsKt.showReplyDialog(mainActivity, "اتضاف الصنف.");
        return Unit.INSTANCE;
    }
}
