/*
 * When its flag is set, this no-argument function closes the dialog held in the shared reference
 * and shows a two-item options list for one debt movement. DialogClickListener4 gets the activity,
 * account and movement, and acts on the chosen item. When the flag is false it does nothing. Both
 * paths return Unit.
 */
package app.ui2;

import android.app.AlertDialog;

import com.cylenix.shop.MainActivity;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class MovementOptionsTask extends Lambda implements Function0 {
    public final boolean flag;
    /**
     * A shared mutable holder; the dialog is read from it when invoke runs, not when the task is
     * built.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef dialogHolder;
    public final MainActivity activity;
    public final DebtAccount account;
    public final Debt movement;

    public MovementOptionsTask(boolean flag, kotlin.jvm.internal.Ref.ObjectRef dialogHolder, MainActivity mainActivity, DebtAccount debtAccount, Debt debt) {
        super(0);
        this.flag = flag;
        this.dialogHolder = dialogHolder;
        this.activity = mainActivity;
        this.account = debtAccount;
        this.movement = debt;
    }

    @Override
    public final Object invoke() {
        // The flag gates the whole action: false leaves the existing dialog open and shows
        // nothing.
        if (!this.flag) {
            return Unit.INSTANCE;
        }

        kotlin.jvm.internal.Ref.ObjectRef dialogRef = this.dialogHolder;
        MainActivity mainActivity = this.activity;

        // The holder keeps the account's detail dialog; it is dismissed before the options show.
        AlertDialog existing = (AlertDialog) dialogRef.element;

        if (existing != null) {
            existing.dismiss();
        }

// Show options
        AlertDialog dialog = new AlertDialog.Builder(mainActivity)
                .setItems(new String[]{"تعديل الحركة", "حذف الحركة"},
                        new DialogClickListener4(
                                mainActivity,
                                this.account,
                                this.movement))
                .setNegativeButton("إلغاء", null)
                .create();

        // The dialog is shown only after the show listener is attached.
        dialog.setOnShowListener(new DialogShowListener2(mainActivity, dialog, 15));
        dialog.show();

        return Unit.INSTANCE;
    }
}
