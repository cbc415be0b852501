package app.ui2;

import com.cylenix.shop.MainActivity;

import java.util.ArrayList;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Confirms the sale (mode 2) or the return (mode 1) that SaleReceiptLambda showed: the name that
 * SaleReceiptLambda builds for BackgroundTask 2 and 1, which do the work.
 */
public final class RecordSaleAction extends Lambda implements Function0 {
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
    public final Object invoke() {
        return new BackgroundTask(this.activity, this.lines, this.customer, this.mode).invoke();
    }
}
