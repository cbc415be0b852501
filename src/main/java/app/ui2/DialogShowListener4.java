/*
 * Wires up a dialog's positive button, and for the PIN dialog also its neutral button, once the
 * dialog is shown. The mode set by the chosen constructor decides between the add-staff dialog and
 * the analytics PIN dialog. The wiring happens in onShow because AlertDialog buttons exist only
 * after the dialog is shown. Putting a listener directly on a button replaces the default handler,
 * so a press no longer dismisses the dialog by itself.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.cylenix.shop.MainActivity;

import java.io.Serializable;
import java.util.LinkedHashMap;
import kotlin.jvm.internal.Intrinsics;

public final class DialogShowListener4 implements DialogInterface .OnShowListener {
    // 0: add-staff dialog, 1: analytics PIN dialog
    public final int mode;

    public final MainActivity activity;

    /**
     * Holds an AlertDialog when mode is 1 but an kotlin.jvm.internal.Ref.ObjectRef when mode is 0. extra and state likewise
     * change type, so the casts in onShow depend on which constructor was used.
     */
    public final Object dialog;

    public final EditText input;

    /**
     * Holds the Function0 run on success in mode 1 and the label EditText in mode 0.
     */
    public final Object extra;

    /**
     * Holds the attempts counter in mode 1 and the checks map in mode 0.
     */
    public final Serializable state;

    public DialogShowListener4(AlertDialog dialog, EditText input, MainActivity activity, kotlin.jvm.functions.Function0 onSuccess, kotlin.jvm.internal.Ref.IntRef attempts) {
        this.mode = 1;
        this.activity = activity;
        this.dialog = dialog;
        this.input = input;
        this.extra = onSuccess;
        this.state = attempts;
    }

    @Override
    public final void onShow(DialogInterface shownDialog) {
        switch (mode) {
            case 0: {
                MainActivity activity = this.activity;
                // The dialog is read from the ref only at show time, so the ref's element must be
                // set before show() is called.
                kotlin.jvm.internal.Ref.ObjectRef ref = (kotlin.jvm.internal.Ref.ObjectRef) this.dialog;
                EditText phone = this.input;
                LinkedHashMap checks = (LinkedHashMap) this.state;
                EditText label = (EditText) this.extra;
                ShopViewsKt.styleDialog(activity, (Dialog) ref.element);
                ((AlertDialog) ref.element).getButton(-1).setOnClickListener(new AuthDialogClickListener(phone, label, activity, checks, ref));
                return;
            }
            default: {
                MainActivity activity = this.activity;
                EditText input = this.input;
                kotlin.jvm.functions.Function0 onSuccess = (kotlin.jvm.functions.Function0) this.extra;
                kotlin.jvm.internal.Ref.IntRef attempts = (kotlin.jvm.internal.Ref.IntRef) this.state;
                AlertDialog dialog = (AlertDialog) this.dialog;
                // Throws if the mode 1 constructor was given a null dialog.
                Intrinsics.checkNotNull(dialog);
                ShopViewsKt.styleDialog(activity, dialog);
                // -3 and -1 are DialogInterface.BUTTON_NEUTRAL and BUTTON_POSITIVE.
                dialog.getButton(-3).setOnClickListener(new ActionClickListener(dialog, activity));
                dialog.getButton(-1).setOnClickListener(new AuthDialogClickListener(dialog, input, activity, onSuccess, attempts));
                return;
            }
        }
    }

    /**
     * Mode 0 constructor: phone is stored in input and label in extra, which is where the mode 0
     * branch of onShow reads them.
     */
    public DialogShowListener4(EditText phone, EditText label, MainActivity activity, LinkedHashMap checks, kotlin.jvm.internal.Ref.ObjectRef dialogRef) {
        this.mode = 0;
        this.activity = activity;
        this.dialog = dialogRef;
        this.input = phone;
        this.state = checks;
        this.extra = label;
    }
}
