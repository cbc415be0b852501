/*
 * Wraps a staff-access action as a no-argument Kotlin lambda whose behavior depends on kind. A
 * non-zero kind opens a confirmation dialog and passes it a new instance of kind 0 as the action.
 * That kind 0 instance, when invoked, queues UiTask kind 9 on the activity's executor with the
 * same member and box.
 */
package app.ui2;

import android.widget.LinearLayout;

import com.cylenix.shop.MainActivity;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;

public final class AccessRevoker extends Lambda implements Function0 {
    public final int kind;
    public final MainActivity activity;
    public final StaffMember member;
    public final LinearLayout box;

    public AccessRevoker(MainActivity activity, StaffMember member, LinearLayout box, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
        this.member = member;
        this.box = box;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = this.activity;
                mainActivity.executor.execute(new UiTask(mainActivity, this.member, this.box, 9));
                return Unit.INSTANCE;
            default:
                StaffMember staffMember = this.member;
                String label = staffMember.label;
                // The title names the member by label, and uses the phone instead when the label
                // is blank or only whitespace.
                ShopViewsKt.showConfirmDialogOk(this.activity, "إلغاء وصول " + (StringsKt.isBlank(label) ? staffMember.phone : label), "هيتقفل حساب الموظف فورًا. متأكد؟", new AccessRevoker(this.activity, staffMember, this.box, 0));
                return Unit.INSTANCE;
        }
    }
}
