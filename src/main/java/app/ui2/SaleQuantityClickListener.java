/*
 * Checks a sale line entered in a dialog and, if it passes, records it through
 * SaleReportPanel.recordTransaction with the product, quantity, unit price and trimmed customer
 * name.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.EditText;

import com.cylenix.shop.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SaleQuantityClickListener implements DialogInterface.OnClickListener {
    public final EditText customerField;
    public final EditText quantityField;
    public final MainActivity activity;
    public final SaleReportPanel onOk;
    public final EditText priceField;
    public final Product product;



    /**
     * Parameter order differs from field order: the first EditText is quantity, the second is
     * price and the last is customer.
     */
    public SaleQuantityClickListener(EditText editText, EditText editText2,MainActivity mainActivity, Product product, SaleReportPanel onOk, EditText editText3) {

        this.quantityField = editText;
        this.priceField = editText2;
        this.activity = mainActivity;
        this.product = product;
        this.onOk = onOk;
        this.customerField = editText3;
    }


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        EditText editText = this.quantityField;
        Intrinsics.checkNotNullParameter(editText, "$qty");
        EditText editText2 = this.priceField;
        Intrinsics.checkNotNullParameter(editText2, "$price");
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "$this_lineDialog");
        Product product = this.product;
        Intrinsics.checkNotNullParameter(product, "$p");
        SaleReportPanel onOk = this.onOk;
        Intrinsics.checkNotNullParameter(onOk, "$onOk");
        EditText editText3 = this.customerField;
        Intrinsics.checkNotNullParameter(editText3, "$customer");
        // A comma is swapped for a dot so "1,5" parses as 1.5; unparseable text becomes 0.
        Double parsedQuantity = StringsKt.toDoubleOrNull(editText.getText().toString().replace(',', '.'));
        double quantity = parsedQuantity != null ? parsedQuantity.doubleValue() : 0.0d;
        Long parsedPrice = ArabicText.parseNumber(editText2.getText().toString());
        long price = parsedPrice != null ? parsedPrice.longValue() : 0L;
        // Both values must be positive. For example, quantity 0, price 0 or unparseable input
        // shows a toast and nothing is recorded.
        if (quantity <= 0.0d || price <= 0) {
            ShopViewsKt.showToast(mainActivity, "اكتب الكمية والسعر");
            return;
        }
        // When UnitConverter.isFractionalCount rejects the quantity for this product, a toast
        // naming the product and its unit is shown and nothing is recorded.
        if (UnitConverter.isFractionalCount(product, quantity)) {
            String unitName = UnitConverter.unitNameOf(product);
            ShopViewsKt.showToast(mainActivity, "«" + product.name + "» بيتباع " + unitName + " كامل — اكتب عدد صحيح");
            return;
        }
        // The customer name is trimmed and may be empty.
        onOk.recordTransaction(product, quantity, price, StringsKt.trim(editText3.getText().toString()).toString());
    }
}
