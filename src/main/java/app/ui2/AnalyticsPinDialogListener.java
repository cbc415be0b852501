/*
 * When the dialog appears, styles it with ShopViewsKt.styleDialog and then hands the positive
 * button's clicks to a PinLockClickListener. That listener is built from the same dialog, both
 * EditTexts and the activity, so the button's default handling is replaced.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

import com.cylenix.shop.MainActivity;

public final class AnalyticsPinDialogListener implements DialogInterface.OnShowListener {
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final EditText first;
    public final EditText second;

    public AnalyticsPinDialogListener(AlertDialog dialog, EditText first, EditText second, MainActivity activity) {
        this.activity = activity;
        this.dialog = dialog;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        MainActivity activity = this.activity;
        // The four checks fail fast if the listener was built with a null activity, field or
        // dialog, before any view is touched.
        Intrinsics.checkNotNullParameter(activity, "$this_setAnalyticsPin");
        EditText first = this.first;
        Intrinsics.checkNotNullParameter(first, "$first");
        EditText second = this.second;
        Intrinsics.checkNotNullParameter(second, "$second");
        AlertDialog dialog = this.dialog;
        Intrinsics.checkNotNull(dialog);
        ShopViewsKt.styleDialog(activity, dialog);
        // -1 is DialogInterface.BUTTON_POSITIVE. The button is created as part of showing the
        // dialog, which is why the handler is attached in onShow. A handler set directly on the
        // button also stops the dialog from closing by itself after the click.
        dialog.getButton(-1).setOnClickListener(new PinLockClickListener(dialog, first, second, activity));
    }
}
