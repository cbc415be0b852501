/*
 * A no-argument Kotlin function whose work depends on mode. Mode 1 shows a confirmation dialog
 * whose confirm action is a new mode 0 instance sharing the same dialogRef. Mode 0 submits an
 * ActionRunnable built with code 6, the activity and dialogRef to the activity's executor. Mode 2,
 * set only by the two-argument constructor, closes any dialog in dialogRef and then starts an
 * image pick with pendingImportPath set to "settings".
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;

import app.common.ActionRunnable;
import com.cylenix.shop.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class DeviceLogoutAction extends Lambda implements Function0 {
    public final int mode;
    public final MainActivity activity;
    public final Ref.ObjectRef dialogRef;

    public DeviceLogoutAction(MainActivity mainActivity, Ref.ObjectRef dialogRef, int i) {
        super(0);
        this.mode = i;
        this.activity = mainActivity;
        this.dialogRef = dialogRef;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = this.activity;
                // The ActionRunnable work is queued on the executor instead of being run inside
                // this call.
                mainActivity.executor.execute(new ActionRunnable(6, mainActivity, this.dialogRef));
                return Unit.INSTANCE;
            case 1:
                MainActivity mainActivity2 = this.activity;
                // The executor work is not started here. It begins only when the user presses the
                // confirm button.
                ShopViewsKt.showConfirmDialog(mainActivity2, "خروج من الأجهزة التانية", "كل الأجهزة غير الجهاز ده هتحتاج تسجيل دخول تاني.", "اخرج", new DeviceLogoutAction(mainActivity2, this.dialogRef, 0));
                return Unit.INSTANCE;
            default:
                // The dialogRef element can still be null, in which case dismissal is skipped and
                // the image pick still happens.
                Dialog dialog = (AlertDialog) this.dialogRef.element;
                if (dialog != null) {
                    dialog.dismiss();
                }
                MainActivity mainActivity3 = this.activity;
                // The path is stored on the activity before pickImage is called.
                mainActivity3.pendingImportPath = "settings";
                mainActivity3.pickImage();
                return Unit.INSTANCE;
        }
    }

    public DeviceLogoutAction(Ref.ObjectRef dialogRef, MainActivity mainActivity) {
        super(0);
        this.mode = 2;
        this.dialogRef = dialogRef;
        this.activity = mainActivity;
    }
}
