package app.ui2;

import com.cylenix.shop.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class PhoneEntryAction extends Lambda implements Function1 {
    public final MainActivity activity;
    public final long oldValue;
    public final String note;
    public final Product product;
    public final String field;

    public PhoneEntryAction(MainActivity mainActivity, Product product, String str, long value, String str2) {
        super(1);
        this.activity = mainActivity;
        this.product = product;
        this.field = str;
        this.oldValue = value;
        this.note = str2;
    }

    /**
     * If the text does not parse, a toast is shown and nothing is adjusted. If it parses, the
     * stored oldValue and the parsed value go to confirmPriceChange.
     */
    @Override
    public final Object invoke(Object o) {
        String s = (String) o;
        Intrinsics.checkNotNullParameter(s, "s");
        // A null result is the only rejection. No range check is done here, so zero or negative
        // values pass through if parseNumber returns them.
        Long value = ArabicText.parseNumber(s);
        if (value == null) {
            ShopViewsKt.showToast(activity, "\u0631\u0642\u0645 \u063a\u0644\u0637");
        } else {
            long longValue = value;
            PriceAdjustmentAction.confirmPriceChange(activity, product, field, oldValue, note, longValue);
        }
        return Unit.INSTANCE;
    }
}
