/*
 * Runs when the column-mapping dialog appears: it applies the shared dialog styling, then puts
 * ImportClickListener on the positive button. That listener is passed the dialog, the update
 * checkbox, the five column spinners, the activity and the sheet data.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.cylenix.shop.MainActivity;

/**
 * Styles the sheet-mapping dialog once shown and wires its positive button.
 */
public final class MappingSheetListener implements DialogInterface.OnShowListener {
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final Spinner nameSpinner;
    public final Spinner sellingSpinner;
    public final Spinner wholesaleSpinner;
    public final Spinner stockSpinner;
    public final Spinner discountSpinner;
    public final SheetData data;
    public final CheckBox updateBox;
    /**
     * The parameter order differs from the field order: dialog and checkbox come first, activity
     * and data last.
     */
    public MappingSheetListener(AlertDialog dialog, CheckBox updateBox, Spinner name, Spinner selling, Spinner wholesale, Spinner stock, Spinner discount, MainActivity activity, SheetData data) {
        this.activity = activity;
        this.dialog = dialog;
        this.nameSpinner = name;
        this.sellingSpinner = selling;
        this.wholesaleSpinner = wholesale;
        this.stockSpinner = stock;
        this.discountSpinner = discount;
        this.data = data;
        this.updateBox = updateBox;
    }
    @Override
    public final void onShow(DialogInterface d) {
        MainActivity this_ = activity;
        Spinner name = nameSpinner;
        Spinner selling = sellingSpinner;
        Spinner wholesale = wholesaleSpinner;
        Spinner stock = stockSpinner;
        Spinner discount = discountSpinner;
        SheetData data = this.data;
        CheckBox update = updateBox;
        final AlertDialog dlgF = dialog;
        ShopViewsKt.styleDialog(this_, dlgF);
        // A listener set straight on the button replaces AlertDialog's default handler, so a tap
        // no longer dismisses the dialog by itself, and ImportClickListener is given the dialog to
        // close it. The buttons exist only after show, which is why this runs in onShow.
        dlgF.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ImportClickListener(dlgF, update, name, selling, wholesale, stock, discount, this_, data));
    }
}
