package app.ui2;

import com.cylenix.shop.MainActivity;

import java.util.ArrayList;

/**
 * Confirms the sale (mode 2) or the return (mode 1) that SaleReceiptLambda showed: the lines are
 * written with their stock moves, and a sale short of stock shows the low-stock dialog instead.
 */
public final class RecordSaleAction extends x1.e_2 implements w1.a_2 {
    public final int mode;
    public final MainActivity activity;
    public final ArrayList lines;
    public final String customer;

    public RecordSaleAction(MainActivity activity, ArrayList lines, String customer, int mode) {
        super(0);
        this.mode = mode;
        this.activity = activity;
        this.lines = lines;
        this.customer = customer;
    }

    @Override
    public final Object b() {
        MainActivity activity = this.activity;
        if (this.mode == 1) {
            SalesDatabase.recordReturn(activity.getDatabase(), this.lines, this.customer);
            activity.getResolver().notifyChange();
            activity.renderScreen();
            ShopViewsKt.showReplyDialog(activity, "اتسجل المرتجع ورجعت الأصناف للمخزون.");
            return l1.f_2.c;
        }
        try {
            activity.getDatabase().recordSale(this.customer, this.lines);
            activity.getResolver().notifyChange();
            activity.renderScreen();
            ShopViewsKt.showReplyDialog(activity, "اتسجلت البيعة.");
        } catch (NotEnoughStockException e) {
            ReportViews.showLowStockDialog(activity, e.items);
        }
        return l1.f_2.c;
    }
}
