/*
 * Bundles three deferred main-screen actions into one Function0, chosen by which constructor runs.
 * Each constructor fixes mode and puts a different type into target. runAction switches on mode,
 * casts target back to that type and applies the change. The bill and preference actions then
 * redraw the screen, and every path returns Unit.INSTANCE.
 */
package app.ui2;

import android.content.SharedPreferences;

import com.cylenix.shop.MainActivity;
import app.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import app.util.LambdaBase;
import android.content.Context;

public final class ActionTask extends LambdaBase implements Function0 {
    // Which action runAction performs; set by the constructor used.
    public final int mode;

    /**
     * Holds a SharedPreferences, Bill or Product depending on mode; runAction casts it unchecked,
     * so mode and target must stay paired as the constructors set them.
     */
    public final Object target;
    /**
     * Meaning depends on mode: the tax-free switch, the takeaway switch, or the preference value
     * read before toggling.
     */
    public final boolean flag;
    public final MainActivity activity;

    // Flips the "confirm" preference.
    public ActionTask(SharedPreferences prefs, boolean currentValue, MainActivity activity) {
        super(0);
        this.mode = 2;
        this.target = prefs;
        this.flag = currentValue;
        this.activity = activity;
    }

    @Override // app.functions.Function0
    public final Object runAction() {
        switch (mode) {
            case 0: {
                boolean taxFree = this.flag;
                MainActivity activity = this.activity;
                Bill bill = (Bill) this.target;
                if (taxFree) {
                    bill.taxRate = 0.0d;
                    bill.serviceRate = 0.0d;
                } else {
                    Intrinsics.checkNotNullParameter(activity, "ctx");
                    // Missing keys fall back to 14 and 12, and the stored floats are widened to
                    // double.
                    bill.taxRate = (double) activity.getSharedPreferences("session", Context.MODE_PRIVATE).getFloat("vat_rate", 14.0f);
                    bill.serviceRate = (double) activity.getSharedPreferences("session", Context.MODE_PRIVATE).getFloat("service_rate", 12.0f);
                }
                activity.renderScreen();
                return Unit.INSTANCE;
            }
            case 1:
                if (this.flag) {
                    ShopViewsKt.showProductDialogDefaults(this.activity, (Product) this.target, null, null, null, null, 30);
                }
                return Unit.INSTANCE;
            default:
                ((SharedPreferences) this.target).edit().putBoolean("confirm", !this.flag).apply();
                this.activity.renderScreen();
                return Unit.INSTANCE;
        }
    }

    // Zeroes the bill's VAT and service rates, or restores them from the session settings.
    public ActionTask(boolean taxFree, Bill bill, MainActivity activity) {
        super(0);
        this.mode = 0;
        this.flag = taxFree;
        this.target = bill;
        this.activity = activity;
    }

    // Opens the product dialog when the flag is set.
    public ActionTask(boolean takeaway, MainActivity activity, Product product) {
        super(0);
        this.mode = 1;
        this.flag = takeaway;
        this.activity = activity;
        this.target = product;
    }
}
