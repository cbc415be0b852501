/*
 * Handles a typed restock amount for one product and then retries a pending sale of quantity at
 * price. Bad input shows a toast. Otherwise stock is raised, observers are notified, the screen is
 * redrawn, and the product is read back to test the sale again: if stock now covers it the sale
 * confirmation opens, and if not a dialog compares available with required.
 */
package app.ui2;

import com.cylenix.shop.MainActivity;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class RestockTask extends Lambda implements Function1 {
    public final MainActivity activity;
    public final Product product;
    public final double quantity;
    public final long price;
    public final Long extra;

    public RestockTask(MainActivity mainActivity, Product product, double quantity, long price, Long extra) {
        super(1);
        this.activity = mainActivity;
        this.product = product;
        this.quantity = quantity;
        this.price = price;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        Intrinsics.checkNotNullParameter(str, "txt");
        Double parsed = ArabicText.parseValue(str);
        // Zero is refused along with text that does not parse, and nothing is written in that
        // case.
        if (parsed == null || parsed.doubleValue() <= 0.0d) {
            MainActivity mainActivity = this.activity;
            ShopViewsKt.showToast(mainActivity, "اكتب كمية صحيحة");
        } else {
            // The parsed text is the amount added to stock; the captured quantity is the amount
            // still to be sold.
            this.activity.getDatabase().adjustStock(this.product.id, parsed.doubleValue(), "restock");
            this.activity.getResolver().notifyChange();
            this.activity.renderScreen();
            // Read again after the update so the check below sees fresh stock and the current
            // cost; null means the product no longer exists.
            Product current = this.activity.getDatabase().getProduct(this.product.id);
            if (current == null) {
                ShopViewsKt.showReplyDialog(this.activity, "الصنف مش موجود.");
            } else {
                // The test uses the original sale quantity, not the restocked amount, and the
                // product's current cost.
                ArrayList<StockShortage> shortages = this.activity.getDatabase().findStockShortages(CollectionsKt.listOf(new SaleLine(current.id, this.quantity, this.price, current.cost, null)));
                if (shortages.isEmpty()) {
                    this.activity.showSaleConfirmation(current, this.quantity, this.price, this.extra);
                } else {
                    // Only the first shortage is reported, and both amounts are formatted with its
                    // unit.
                    ShopViewsKt.showReplyDialog(this.activity, "لسه مش كفاية — المتاح " + UnitNames.formatQuantity(shortages.get(0).available, shortages.get(0).unit) + " والمطلوب " + UnitNames.formatQuantity(this.quantity, shortages.get(0).unit) + ".");
                }
            }
        }
        return Unit.INSTANCE;
    }
}
