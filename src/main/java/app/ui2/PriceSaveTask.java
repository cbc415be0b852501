/*
 * Runs one of two deferred actions for MainActivity, chosen by which constructor built it. Mode 0
 * reads a shop name, phone and two amounts from four text fields, checks the name, and passes a
 * StoreProfile to ProfileLoader on the activity's executor while marking the activity as loading.
 * Mode 1 writes the selling, wholesale and cost prices of one product from three fields, notifies
 * the resolver, and advances a shared counter that ends the pricing run once it reaches the item
 * count. The payload field holds the fourth EditText in mode 0 and the Product in mode 1.
 */
package app.ui2;

import android.widget.EditText;

import com.cylenix.shop.MainActivity;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import kotlin.ranges.RangesKt;
import android.content.Context;
import kotlin.jvm.functions.Function0;

public final class PriceSaveTask extends Lambda implements Function0 {
    public final MainActivity activity;
    public final EditText field1;
    public final EditText field2;
    public final EditText field3;
    public final Object payload;
    public final int mode;

    /**
     * Mode 0: the payload is the fourth field, read as the second amount.
     */
    public PriceSaveTask(EditText field1, EditText field2, EditText field3, EditText payload, MainActivity activity) {
        super(0);
        this.mode = 0;
        this.activity = activity;
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
        this.payload = payload;
    }

    /**
     * Mode 1: the payload is the product whose prices are written.
     */
    public PriceSaveTask(MainActivity activity, Product product, EditText field1, EditText field2, EditText field3) {
        super(0);
        this.mode = 1;
        this.activity = activity;
        this.payload = product;
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                // While a save is already running the task does nothing; the flag is checked again
                // just before any state changes.
                if (!activity.loading) {
                    String name = field1.getText().toString();
                    String phone = field2.getText().toString();
                    Double firstParsed = StringsKt.toDoubleOrNull(ArabicText.normalizeDigits(field3.getText().toString()));
                    // Digits are normalized by ArabicText.normalizeDigits first, and empty or
                    // unparsable text falls back to 14.
                    double firstAmount = firstParsed == null ? 14.0d : firstParsed.doubleValue();
                    Double secondParsed = StringsKt.toDoubleOrNull(ArabicText.normalizeDigits(((EditText) payload).getText().toString()));
                    // Same parsing as above for the fourth field, with 12 as the fallback.
                    double secondAmount = secondParsed == null ? 12.0d : secondParsed.doubleValue();
                    if (!this.activity.loading) {
                        // A name under 2 characters after StringsKt.trim stops the save and shows an
                        // error.
                        if (StringsKt.trim(name).toString().length() < 2) {
                            this.activity.errorMessage = "اكتب اسم المحل";
                            this.activity.renderScreen();
                        } else {
                            String trimmedName = StringsKt.trim(name).toString();
                            String trimmedPhone = StringsKt.trim(phone).toString();
                            // Depending on StringsKt.isBlank, the logo is either pendingText or the "logo"
                            // entry stored in "session" preferences. A null result becomes "".
                            String logo = StringsKt.isBlank(this.activity.pendingText) ? this.activity.getSharedPreferences("session", Context.MODE_PRIVATE).getString("logo", "") : this.activity.pendingText;
                            // Both amounts are capped at 100 with no lower bound, e.g. 150 becomes
                            // 100 and -5 stays -5.
                            StoreProfile storeProfile = new StoreProfile(trimmedName, trimmedPhone, logo == null ? "" : logo, RangesKt.coerceAtMost(firstAmount, 100.0d), RangesKt.coerceAtMost(secondAmount, 100.0d), true);
                            // Setting loading and redrawing before queuing the work shows the busy
                            // state at once, and the guard above then ignores repeat taps.
                            this.activity.loading = true;
                            this.activity.errorMessage = "";
                            this.activity.renderScreen();
                            this.activity.executor.execute(new ProfileLoader(this.activity, storeProfile, 0));
                        }
                    }
                }
                return Unit.INSTANCE;
            default:

                // Saves the three prices of the product and moves on to the next one
                MainActivity mainActivity = this.activity;
                Product product = (Product) this.payload;
                // Text that does not parse is saved as 0, not skipped, so a blank field overwrites
                // the stored price with 0; the same holds for the two prices below.
                Long sellingPrice = ArabicText.parseLong(this.field1.getText().toString());
                mainActivity.getDatabase().updatePrice(product.id, sellingPrice != null ? sellingPrice.longValue() : 0L, "selling");
                Long wholesalePrice = ArabicText.parseLong(this.field2.getText().toString());
                mainActivity.getDatabase().updatePrice(product.id, wholesalePrice != null ? wholesalePrice.longValue() : 0L, "wholesale");
                Long costPrice = ArabicText.parseLong(this.field3.getText().toString());
                mainActivity.getDatabase().updatePrice(product.id, costPrice != null ? costPrice.longValue() : 0L, "cost");
                // Observers are notified only after all three prices are written.
                mainActivity.getResolver().notifyChange();
                mainActivity.errorCount++;
                // errorCount advances once per saved product; e.g. with 3 items, the save that
                // brings it to 3 shows the done toast and goes to PRODUCTS, while earlier saves
                // only redraw the screen.
                if (mainActivity.errorCount >= mainActivity.items.size()) {
                    ShopViewsKt.showToast(mainActivity, "خلصت التسعير");
                    mainActivity.navigateTo(Screen.PRODUCTS);
                } else {
                    mainActivity.renderScreen();
                }
                return Unit.INSTANCE;
        }
    }
}
