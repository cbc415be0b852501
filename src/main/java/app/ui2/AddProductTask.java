/*
 * Inserts a new product from the values captured at construction, then refreshes the resolver,
 * re-renders the screen and shows a confirmation dialog, in that order, each time invoke() runs.
 */
package app.ui2;

import com.cylenix.shop.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AddProductTask extends Lambda implements Function0 {
    public final MainActivity activity;

    public final String name;
    public final Long stock;
    public final Long wholesale;
    public final double sellingPrice;
    public final String unit;


    public AddProductTask(MainActivity mainActivity, String str, Long l5, Long l6, double d5, String str2) {
        super(0);

        this.activity = mainActivity;
        this.name = str;
        this.stock = l5;
        this.wholesale = l6;
        this.sellingPrice = d5;
        this.unit = str2;

    }

    @Override
    public final Object invoke() {
        MainActivity mainActivity = this.activity;
        // stock is unboxed directly and must be non-null, while a null wholesale is replaced by 0.
        SalesDatabase.insertProduct(mainActivity.getDatabase(), this.name, this.stock.longValue(), this.wholesale != null ? this.wholesale.longValue() : 0L, 0L, this.sellingPrice, 0.0d, this.unit, 3968);
        mainActivity.getResolver().refresh();
        mainActivity.renderScreen();
        ShopViewsKt.showReplyDialog(mainActivity, "اتضاف الصنف.");
        // Returns Unit because Function0 needs an Object result.
        return Unit.INSTANCE;
    }
}
