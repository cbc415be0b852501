/*
 * Runs when the bulk-edit dialog appears: it applies the shop dialog styling and attaches
 * DialogClickHandler2 to the positive button, passing on the activity, dialog, value field, ids,
 * selected products and the two shared references.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.cylenix.shop.MainActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class BulkEditShowListener implements DialogInterface.OnShowListener {
    public final MainActivity activity;
    public final AlertDialog dialog;
    /**
     * Ref boxes shared with the dialog's other controls, so the click handler reads whatever field
     * and operation are chosen at click time, not at show time.
     */
    public final Ref.ObjectRef field;
    public final EditText value;
    public final List ids;
    public final Ref.ObjectRef operation;
    public final List selectedProducts;

    public BulkEditShowListener(MainActivity activity, AlertDialog dialog, Ref.ObjectRef field, EditText value, List ids, Ref.ObjectRef operation, ArrayList selectedProducts) {
        this.activity = activity;
        this.dialog = dialog;
        this.field = field;
        this.value = value;
        this.ids = ids;
        this.operation = operation;
        this.selectedProducts = selectedProducts;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(activity, "$this_bulkEditDialog");
        Intrinsics.checkNotNullParameter(field, "$field");
        Intrinsics.checkNotNullParameter(value, "$value");
        Intrinsics.checkNotNullParameter(ids, "$ids");
        Intrinsics.checkNotNullParameter(operation, "$operation");
        Intrinsics.checkNotNullParameter(selectedProducts, "$selectedProducts");

        Intrinsics.checkNotNull(dialog);
        ShopViewsKt.styleDialog(activity, dialog);
        // getButton returns null before the dialog is shown, which is why this runs in onShow;
        // setting the listener on the button directly replaces AlertDialog's auto-dismiss, so the
        // dialog stays open unless the handler closes it.
        dialog.getButton(-1).setOnClickListener(new DialogClickHandler2(activity, field, dialog, value, ids, operation, selectedProducts));
    }
}
