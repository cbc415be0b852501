/*
 * A no-argument Kotlin function for removing a DeviceSession; its mode is fixed by which
 * constructor builds it. Mode 1 shows a confirmation naming the device for any session whose
 * current flag is false, and does nothing for the current session. The confirm action of that
 * dialog is a mode 0 instance holding the same activity, session and dialogRef. Mode 0 queues a
 * UiTask with code 3, the session and dialogRef on the activity's executor.
 */
package app.ui2;

import app.text.StringBuilders;
import com.cylenix.shop.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class LogoutAction extends Lambda implements Function0 {
    public final int mode;
    public final MainActivity activity;
    public final DeviceSession session;
    public final Ref.ObjectRef dialogRef;

    /**
     * Passing the session first gives mode 1, the confirmation step; the constructor that takes
     * the activity first gives mode 0.
     */
    public LogoutAction(DeviceSession deviceSession, MainActivity mainActivity, Ref.ObjectRef dialogRef) {
        super(0);
        this.mode = 1;
        this.session = deviceSession;
        this.activity = mainActivity;
        this.dialogRef = dialogRef;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = this.activity;
                mainActivity.executor.execute(new UiTask(mainActivity, this.session, this.dialogRef, 3));
                return Unit.INSTANCE;
            default:
                DeviceSession deviceSession = this.session;
                // The device in use is never offered for removal, so invoking mode 1 on it returns
                // without a dialog.
                if (!deviceSession.current) {
                    // The device name is wrapped in «» before the rest of the message.
                    String m = StringBuilders.appendAndBuild(new StringBuilder("«"), deviceSession.name, "» هيتعمله خروج من حسابك.");
                    MainActivity mainActivity2 = this.activity;
                    ShopViewsKt.showConfirmDialog(mainActivity2, "إخراج الجهاز", m, "إخراج", new LogoutAction(mainActivity2, this.session, this.dialogRef));
                }
                return Unit.INSTANCE;
        }
    }

    public LogoutAction(MainActivity mainActivity, DeviceSession deviceSession, Ref.ObjectRef dialogRef) {
        super(0);
        this.mode = 0;
        this.activity = mainActivity;
        this.session = deviceSession;
        this.dialogRef = dialogRef;
    }
}
