/*
 * Given a product, builds and shows a dialog with quantity, unit price and optional customer
 * fields. The positive button hands these fields to a SaleQuantityClickListener, which checks them
 * and passes the sale line to the SaleReportPanel. The price label, title and button text come
 * from the constructor.
 */
package app.ui2;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cylenix.shop.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SaleDialogTask extends Lambda implements Function1 {
    public final MainActivity activity;

    public final String quantityLabel;
    public final String title;
    public final String confirmText;
    public final SaleReportPanel onOk;

    public SaleDialogTask(MainActivity mainActivity, String str, String str2, String str3, SaleReportPanel onOk) {
        super(1);
        this.activity = mainActivity;

        this.quantityLabel = str;
        this.title = str2;
        this.confirmText = str3;
        this.onOk = onOk;
    }


    @Override
    public final Object invoke(Object obj) {
        String str;
        // The product arrives as the untyped Function1 argument and must be non-null.
        final Product product = (Product) obj;
        Intrinsics.checkNotNullParameter(product, "p");
        final MainActivity mainActivity = this.activity;
        LinearLayout linearLayout = new LinearLayout(mainActivity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(ShopViewsKt.dpToPx(mainActivity, 20), ShopViewsKt.dpToPx(mainActivity, 4), ShopViewsKt.dpToPx(mainActivity, 20), ShopViewsKt.dpToPx(mainActivity, 4));
        // Quantity starts at "1". The price is prefilled with the formatted selling price only
        // when that price is positive; otherwise the field is empty and must be filled before the
        // listener accepts the line.
        final EditText editTextCreateEditText = ShopViewsKt.createEditText(mainActivity, "الكمية", "1", true);
        if (product.sellingPrice > 0) {
            str = ArabicText.formatAmount(product.sellingPrice);
        } else {
            str = "";
        }
        EditText editTextCreateEditText2 = ShopViewsKt.createEditText(mainActivity, this.quantityLabel, str, true);
        final EditText dialogEditText = ShopViewsKt.createEditText(mainActivity, "اسم العميل (اختياري)", "", false);
        // Views are added in this order: the product name heading, quantity with the product's
        // unit in its label, unit price, then customer.
        linearLayout.addView(ShopViewsKt.createTextViewDefaults(this.activity, product.name, 15.0f, true, 0, 8));
        linearLayout.addView(ShopViewsKt.createFieldLabel(mainActivity, "الكمية (" + UnitNames.unitOf(product) + ")"));
        linearLayout.addView(editTextCreateEditText);
        linearLayout.addView(ShopViewsKt.createFieldLabel(mainActivity, "سعر الوحدة"));
        linearLayout.addView(editTextCreateEditText2);
        linearLayout.addView(ShopViewsKt.createFieldLabel(mainActivity, "العميل"));
        linearLayout.addView(dialogEditText);

        AlertDialog alertDialogCreate = new AlertDialog.Builder(mainActivity)
                .setTitle(this.title)
                .setView(linearLayout)
                .setPositiveButton(this.confirmText, new SaleQuantityClickListener(editTextCreateEditText,
                        editTextCreateEditText2, this.activity, product, this.onOk, dialogEditText))
                .setNegativeButton("إلغاء", null)
                .create();

        // The show listener is attached before show() so that it fires for this showing.
        alertDialogCreate.setOnShowListener(new DialogShowListener2(mainActivity, alertDialogCreate, 16));
        alertDialogCreate.show();
        return Unit.INSTANCE;
    }
}
