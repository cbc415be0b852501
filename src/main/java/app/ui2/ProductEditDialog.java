/*
 * Opens an edit dialog for one line of a bill, found by its index. If the index is outside
 * bill.items nothing is shown. Otherwise it builds a vertical form with the item name, its unit,
 * and quantity, price and discount fields prefilled from the line, plus a scrolling row of
 * quick-quantity chips. Save, delete, cancel and change-item actions are each handed to separate
 * handlers that receive the fields, line, bill or index they need.
 */
package app.ui2;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenix.shop.MainActivity;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class ProductEditDialog extends Lambda implements Function0 {
    public final Bill category;
    /**
     * Position of the edited line within the bill's items; also passed to the delete and
     * change-item handlers.
     */
    public final int index;
    public final MainActivity activity;

    public ProductEditDialog(int i, MainActivity mainActivity, Bill bill) {
        super(0);
        this.activity = mainActivity;
        this.category = bill;
        this.index = i;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        Bill bill = this.category;
        // getOrNull returns null for an index out of range, so a stale index closes nothing and
        // shows nothing.
        Object item = CollectionsKt.getOrNull(bill.items, i);
        MainActivity mainActivity = this.activity;
        if (item != null) {
            InvoiceLine invoiceLine = (InvoiceLine) item;
            LinearLayout linearLayout = new LinearLayout(mainActivity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setPadding(ShopViewsKt.dpToPx(mainActivity, 20), ShopViewsKt.dpToPx(mainActivity, 4), ShopViewsKt.dpToPx(mainActivity, 20), ShopViewsKt.dpToPx(mainActivity, 4));
            // Unit label shared by the quantity hint and the unit line below.
            String displayUnit = UnitNames.displayUnit(invoiceLine.unit, invoiceLine.name);
            EditText createEditText = ShopViewsKt.createEditText(mainActivity, "الكمية (" + displayUnit + ")", ArabicText.formatNumber(invoiceLine.qty), true);
            EditText createEditText2 = ShopViewsKt.createEditText(mainActivity, "السعر", ArabicText.formatAmount(invoiceLine.price), true);
            EditText createEditText3 = ShopViewsKt.createEditText(mainActivity, "خصم %", ArabicText.formatNumber(invoiceLine.discount), true);
            TextView createTextViewDefaults = ShopViewsKt.createTextViewDefaults(mainActivity, invoiceLine.name, 15.0f, true, 0, 8);
            createTextViewDefaults.setPadding(ShopViewsKt.dpToPx(mainActivity, 2), ShopViewsKt.dpToPx(mainActivity, 4), 0, ShopViewsKt.dpToPx(mainActivity, 6));
            linearLayout.addView(createTextViewDefaults);
            linearLayout.addView(ShopViewsKt.createTextViewDefaults(mainActivity, "الوحدة: " + displayUnit, 12.5f, false, ShopViewsKt.colorTextMuted, 4));
            linearLayout.addView(ShopViewsKt.createTextView(mainActivity, "الكمية", 12.0f, true, ShopViewsKt.colorTextMuted));
            linearLayout.addView(createEditText);
            LinearLayout linearLayout2 = new LinearLayout(mainActivity);
            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
            // Looks up the product by the line's productId; a missing product falls back to the
            // whole-number chips.
            Product product = mainActivity.getDatabase().getProduct(invoiceLine.productId);
            // Products that UnitConverter recognises get fractional quick amounts from 0.25 to 10;
            // all others get whole amounts 1, 2, 3, 5 and 10.
            List<Double> amounts = (product != null ? UnitConverter.findUnit(product) : null) != null ? CollectionsKt.listOf(new Double[]{Double.valueOf(0.25d), Double.valueOf(0.5d), Double.valueOf(1.0d), Double.valueOf(2.0d), Double.valueOf(5.0d), Double.valueOf(10.0d)}) : CollectionsKt.listOf(new Double[]{Double.valueOf(1.0d), Double.valueOf(2.0d), Double.valueOf(3.0d), Double.valueOf(5.0d), Double.valueOf(10.0d)});
            Iterator it = amounts.iterator();
            while (it.hasNext()) {
                double doubleValue = ((Number) it.next()).doubleValue();
                // Each chip is bound to the quantity field and its own amount, so tapping it
                // targets quantity only, never price or discount.
                linearLayout2.addView(ShopViewsKt.createFilterChip(mainActivity, ArabicText.formatNumber(doubleValue), false, new AmountTextSetter(createEditText, doubleValue, 0)));
            }
            HorizontalScrollView horizontalScrollView = new HorizontalScrollView(mainActivity);
            horizontalScrollView.setHorizontalScrollBarEnabled(false);
            horizontalScrollView.addView(linearLayout2);
            linearLayout.addView(horizontalScrollView);
            TextView createTextView = ShopViewsKt.createTextView(mainActivity, "السعر", 12.0f, true, ShopViewsKt.colorTextMuted);
            createTextView.setPadding(ShopViewsKt.dpToPx(mainActivity, 2), ShopViewsKt.dpToPx(mainActivity, 8), 0, ShopViewsKt.dpToPx(mainActivity, 4));
            linearLayout.addView(createTextView);
            linearLayout.addView(createEditText2);
            TextView createTextView2 = ShopViewsKt.createTextView(mainActivity, "خصم %", 12.0f, true, ShopViewsKt.colorTextMuted);
            createTextView2.setPadding(ShopViewsKt.dpToPx(mainActivity, 2), ShopViewsKt.dpToPx(mainActivity, 8), 0, ShopViewsKt.dpToPx(mainActivity, 4));
            linearLayout.addView(createTextView2);
            linearLayout.addView(createEditText3);
            // The button below is built before the dialog exists, so its handler receives this
            // holder, which is filled once create() returns.
            ObjectRef dialogRef = new ObjectRef();
            linearLayout.addView(ShopViewsKt.createOptionButton(mainActivity, "تغيير الصنف", false, new DialogActionTask(dialogRef, mainActivity, invoiceLine, bill, i)));
            // The cancel button has no listener and just closes; save reads the three edit fields
            // when pressed, not their values now.
            AlertDialog create = new AlertDialog.Builder(mainActivity).setTitle("تعديل الصنف").setView(linearLayout).setPositiveButton("حفظ", new DialogClickHandler3(createEditText, invoiceLine, mainActivity, createEditText2, createEditText3)).setNeutralButton("حذف", new InvoiceLineRemover(i, mainActivity, bill)).setNegativeButton("إلغاء", null).create();
            // Must run before show so the change-item handler can reach the dialog as soon as it
            // is tappable.
            dialogRef.element = create;
            create.setOnShowListener(new DialogShowListener2(mainActivity, create, 9));
            create.show();
        }
        return Unit.INSTANCE;
    }
}
