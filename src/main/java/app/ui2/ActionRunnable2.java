/*
 * A no-argument callback that changes an invoice line's quantity or sets a product's stock, chosen
 * by branch, then redraws the activity. The product constructor always selects branch 3, the stock
 * branch; the invoice-line constructor takes its branch from the caller. Quantity steps are
 * rounded to two decimals to stop floating-point drift.
 */
package app.ui2;

import com.cylenix.shop.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActionRunnable2 extends Lambda implements Function0 {
    public final int branch;
    public final MainActivity activity;
    public final Object target;
    /**
     * Holds the new quantity in branch 0, the step size in branches 1 and 2, and the target stock
     * in branch 3.
     */
    public final double amount;

    public ActionRunnable2(MainActivity mainActivity, Product product, double d2) {
        super(0);
        this.branch = 3;
        this.activity = mainActivity;
        this.target = product;
        this.amount = d2;
    }

    public ActionRunnable2(InvoiceLine invoiceLine, double d2, MainActivity mainActivity, int i4) {
        super(0);
        this.branch = i4;
        this.target = invoiceLine;
        this.amount = d2;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.branch) {
            case 0:
                InvoiceLine invoiceLine3 = (InvoiceLine) this.target;
                invoiceLine3.qty = this.amount;
                this.activity.renderScreen();
                return Unit.INSTANCE;
            case 1:
                InvoiceLine invoiceLine = (InvoiceLine) this.target;
                double d2 = invoiceLine.qty;
                double d3 = this.amount;
                // Only step down while at least one step remains
                if (d2 - d3 >= d3 - 1.0E-9d) {
                    // With qty 1.0 and step 0.5 the test passes and qty becomes 0.5. At 0.5 it
                    // fails, so qty never drops below one step. Rounding to hundredths turns 1.3
                    // minus 0.1 into exactly 1.2.
                    invoiceLine.qty = Math.round((d2 - d3) * 100) / 100.0d;
                    this.activity.renderScreen();
                }
                return Unit.INSTANCE;
            case 2:
                InvoiceLine invoiceLine2 = (InvoiceLine) this.target;
                invoiceLine2.qty = Math.round((invoiceLine2.qty + this.amount) * 100) / 100.0d;
                this.activity.renderScreen();
                return Unit.INSTANCE;
            default:
                Product product = (Product) this.target;
                MainActivity mainActivity = this.activity;
                // adjustStock is given a delta, so target minus current stock is passed. A target
                // of 12 with stock 15 records −3, tagged voice.
                mainActivity.getDatabase().adjustStock(product.id, this.amount - product.stock, "voice");
                mainActivity.getResolver().refresh();
                mainActivity.renderScreen();
                ShopViewsKt.showReplyDialog(mainActivity, "اتعدل المخزون.");
                return Unit.INSTANCE;
        }
    }
}
