/*
 * Keeps the product, price, invoice id and optional customer id captured when the action was
 * created. On invoke, it either writes them at once and refreshes the screen, or holds them until
 * a quantity is entered.
 */
package app.ui2;

import com.cylenix.shop.MainActivity;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

/**
 * Branch 0 records one sale line right away. Any other branch first asks for the received quantity
 * and passes the same product, price, invoice and customer to RestockTask.
 */
public final class SaleSaver extends Lambda implements kotlin.jvm.functions.Function0 {
    public final int branch;
    public final MainActivity activity;
    public final Product product;
    public final double price;
    public final long invoiceId;
    public final Long customerId;

    public SaleSaver(MainActivity mainActivity, Product product, double d, long j, Long l, int i) {
        super(0);
        this.branch = i;
        this.activity = mainActivity;
        this.product = product;
        this.price = d;
        this.invoiceId = j;
        this.customerId = l;
    }

    @Override
    public final Object invoke() {
        switch (this.branch) {
            case 0:
                MainActivity this_record = this.activity;
                try {
                    // Records exactly one line, carrying the product's current cost alongside the
                    // given price. The note passed as the first argument is empty.
                    this_record.getDatabase().recordSale("", CollectionsKt.listOf(new SaleLine(this.product.id, this.price, this.invoiceId, this.product.cost, this.customerId)));
                    // Notify and re-render run only after the write succeeds. A stock shortage
                    // throws before them, so the screen is left as it was.
                    this_record.getResolver().notifyChanged();
                    this_record.renderScreen();
                    ShopViewsKt.showReplyDialog(this_record, "اتسجلت البيعة.");
                } catch (NotEnoughStockException e) {
                    // The exception's items go straight to the low-stock dialog, and no success
                    // reply is shown.
                    ReportViews.showLowStockDialog(this_record, e.items);
                }
                return Unit.INSTANCE;
            default:
                Product product = this.product;
                double price = this.price;
                MainActivity activity = this.activity;
                long invoiceId = this.invoiceId;
                // customerId may be null and is passed to RestockTask unchanged.
                Long localCustomerId = this.customerId;
                ShopViewsKt.showInputDialog(activity, "الكمية اللي وصلت", "مثال: 10", new RestockTask(activity, product, price, invoiceId, localCustomerId));
                return Unit.INSTANCE;
        }
    }
}
