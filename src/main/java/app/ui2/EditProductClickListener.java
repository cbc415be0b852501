/*
 * Handles the save button of a product dialog. It reads and checks the name, prices, discount,
 * stock and unit fields, then inserts a new product when none was given or updates a copy of the
 * existing one. It finishes by refreshing the resolver and re-rendering the screen. Any failed
 * check shows a toast and returns before the database is touched.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.EditText;

import com.cylenix.shop.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class EditProductClickListener implements DialogInterface.OnClickListener {



    public final EditText nameField;
    public final MainActivity activity;
    public final EditText sellingField;
    public final EditText wholesaleField;
    public final Product product;
    public final EditText discountField;
    public final EditText stockField;
    public final EditText unitField;

    /**
     * product may be null, and that choice decides between insert and update below.
     */
    public EditProductClickListener(EditText editText, MainActivity mainActivity, EditText editText2, EditText editText3, Product product, EditText editText4, EditText editText5, EditText editText6) {

        this.nameField = editText;
        this.activity = mainActivity;
        this.sellingField = editText2;
        this.wholesaleField = editText3;
        this.product = product;
        this.discountField = editText4;
        this.stockField = editText5;
        this.unitField = editText6;
    }


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        EditText editText = this.nameField;
        Intrinsics.checkNotNullParameter(editText, "$name");
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "$this_editProductDialog");
        EditText editText2 = this.sellingField;
        Intrinsics.checkNotNullParameter(editText2, "$selling");
        EditText editText3 = this.wholesaleField;
        Intrinsics.checkNotNullParameter(editText3, "$wholesale");
        EditText editText4 = this.discountField;
        Intrinsics.checkNotNullParameter(editText4, "$discount");
        EditText editText5 = this.stockField;
        Intrinsics.checkNotNullParameter(editText5, "$stock");
        EditText editText6 = this.unitField;
        Intrinsics.checkNotNullParameter(editText6, "$unit");
        final String name = StringsKt.trim(editText.getText().toString()).toString();
        // The name is trimmed first, so input made only of spaces is rejected too.
        if (name.length() == 0) {
            ShopViewsKt.showToast(activity, "اكتب اسم الصنف");
            return;
        }
        Long parsedSelling = ArabicText.parseNumber(editText2.getText().toString());
        // An empty or unparseable price becomes 0 and does not block the save.
        final long sellingPrice = parsedSelling != null ? parsedSelling.longValue() : 0L;
        Long parsedWholesale = ArabicText.parseNumber(editText3.getText().toString());
        final long wholesalePrice = parsedWholesale != null ? parsedWholesale.longValue() : 0L;
        Product product = this.product;
        // Cost has no field here: it is carried over from the existing product, or 0 for a new
        // one.
        final long costPrice = product != null ? product.cost : 0L;
        Double parsedDiscount = StringsKt.toDoubleOrNull(ArabicText.normalizeDigits(editText4.getText().toString()));
        final double discount = parsedDiscount != null ? parsedDiscount.doubleValue() : 0.0d;
        // Discount must lie within 0 to 100 inclusive. For example, 12.5 passes, while 150 or -1
        // shows a toast and aborts; unparseable text counts as 0.
        if (discount < 0.0d || discount > 100.0d) {
            ShopViewsKt.showToast(activity, "الخصم لازم بين 0 و100");
            return;
        }

        final double stock;
        // The stock field is read only for a new product or when SyncManager.isNetworkAvailable
        // returns true. Otherwise the existing stock is kept and the typed value is ignored.
        // Unparseable text becomes 0.
        if (product == null || SyncManager.isNetworkAvailable(activity)) {
            Double parsedStock = StringsKt.toDoubleOrNull(ArabicText.normalizeDigits(editText5.getText().toString()));
            if (parsedStock != null) {
                stock = parsedStock.doubleValue();
            } else {
                stock = 0.0d;
            }
        } else {
            stock = product.stock;
        }
        if (stock < 0.0d) {
            ShopViewsKt.showToast(activity, "المخزون مينفعش يكون سالب");
            return;
        }
        final String enteredUnit = StringsKt.trim(editText6.getText().toString()).toString();
        // A blank unit is looked up from the product name through UnitNames.lookupUnit.
        final String unit = StringsKt.isBlank(enteredUnit) ? UnitNames.lookupUnit(name) : enteredUnit;
        if (product == null) {
            SalesDatabase.insertProduct(activity.getDatabase(), name, sellingPrice, wholesalePrice, costPrice, stock, discount, unit, 3968);
        } else {
            // Edits pass the original product to Product.copy along with the new values, rather
            // than building a fresh Product.
            activity.getDatabase().updateProduct(Product.copy(product, name, sellingPrice, wholesalePrice, costPrice, stock, discount, unit, 15877));
        }
        activity.getResolver().refresh();
        activity.renderScreen();
    }
}
