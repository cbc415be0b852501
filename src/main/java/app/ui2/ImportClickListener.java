/*
 * Click handler for the import button of a column-mapping dialog. It turns the selected spinner
 * positions into a PriceMapping and rejects the mapping unless a name column and a selling column
 * are chosen. Otherwise it disables the button and hands the import to the activity's executor.
 * The spinners, check box, dialog and sheet data are captured at construction and read only when
 * the click arrives.
 */
package app.ui2;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.cylenix.shop.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ImportClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public final SheetData data;
    public final Spinner discountSpinner;
    public final Spinner nameSpinner;
    public final Spinner sellingSpinner;
    public final Spinner stockSpinner;

    public final CheckBox updateCheck;

    public final Spinner wholesaleSpinner;

    public ImportClickListener(AlertDialog dialog, CheckBox updateCheck, Spinner nameSpinner, Spinner sellingSpinner, Spinner wholesaleSpinner, Spinner stockSpinner, Spinner discountSpinner, MainActivity activity, SheetData data) {
        this.nameSpinner = nameSpinner;
        this.sellingSpinner = sellingSpinner;
        this.wholesaleSpinner = wholesaleSpinner;
        this.stockSpinner = stockSpinner;
        this.discountSpinner = discountSpinner;
        this.activity = activity;
        this.dialog = dialog;
        this.data = data;
        this.updateCheck = updateCheck;
    }

    @Override
    public final void onClick(View view) {
        // Each captured reference is checked before use, so a null one throws here instead of
        // failing later inside the import.
        Spinner name = this.nameSpinner;
        Intrinsics.checkNotNullParameter(name, "$name");
        Spinner selling = this.sellingSpinner;
        Intrinsics.checkNotNullParameter(selling, "$selling");
        Spinner wholesale = this.wholesaleSpinner;
        Intrinsics.checkNotNullParameter(wholesale, "$wholesale");
        Spinner stock = this.stockSpinner;
        Intrinsics.checkNotNullParameter(stock, "$stock");
        Spinner discount = this.discountSpinner;
        Intrinsics.checkNotNullParameter(discount, "$discount");
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "$this_showSheetMapping");
        SheetData data = this.data;
        Intrinsics.checkNotNullParameter(data, "$data");
        CheckBox update = this.updateCheck;
        Intrinsics.checkNotNullParameter(update, "$update");
        // Spinner position 0 is the "none" entry, so columns are shifted by one.
        int nameColumn;
        int sellingColumn;
        // Example: a spinner left on position 0 yields column -1, and position 3 yields column 2.
        // Wholesale, stock and discount may stay -1; only name and selling are required below.
        PriceMapping mapping = new PriceMapping(nameColumn = name.getSelectedItemPosition() - 1, sellingColumn = selling.getSelectedItemPosition() - 1, wholesale.getSelectedItemPosition() - 1, stock.getSelectedItemPosition() - 1, discount.getSelectedItemPosition() - 1);
        if(nameColumn < 0 || sellingColumn < 0) {
            ShopViewsKt.showToast(activity, "اختار عمود الاسم وعمود السعر");
            return;
        }

        // Disabling the positive button and changing its label stops a second click from queueing
        // another import while the first is still running.
        AlertDialog dialog = this.dialog;
        Button button = dialog.getButton(-1);
        button.setEnabled(false);
        button.setText("بستورد…");
        // The import runs on activity.executor rather than on the UI thread. The check box itself
        // is passed, not its checked state, so its value is read only when the task reads it.
        activity.executor.execute(new DeferredTask(activity, data, mapping, update, dialog, 3));
    }
}
