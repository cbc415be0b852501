/*
 * Button action for a debt account dialog: it closes the dialog held in dialogHolder and then
 * opens the next step, selected by kind. Kind 0 opens the movement dialog for a new entry. Any
 * other kind asks for confirmation to settle the account, and on OK a DebtDetailDialog of kind 0
 * records the payment.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;

import com.cylenix.shop.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import support.Outlined;

public final class DebtActionTask extends Lambda implements Function0 {
    public final /* synthetic */ MainActivity activity;
    public final /* synthetic */ DebtAccount debt;
    public final /* synthetic */ Ref.ObjectRef dialogHolder;
    public final /* synthetic */ int kind;

    public DebtActionTask(Ref.ObjectRef dialogRef, MainActivity mainActivity, DebtAccount debtAccount, int kind) {
        super(0);
        this.kind = kind;
        this.dialogHolder = dialogRef;
        this.activity = mainActivity;
        this.debt = debtAccount;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The dialog is read from the shared ref when the action runs, not at
                // construction, because the owner fills the ref only after the buttons exist. A
                // null element is skipped.
                Dialog dialog = (AlertDialog) this.dialogHolder.element;
                if (dialog != null) {
                    dialog.dismiss();
                }
                DebtAccount debtAccount = this.debt;
                ReportViews.showMovementDialog(this.activity, debtAccount, null);
                return Unit.INSTANCE;
            default:
                Dialog dialog2 = (AlertDialog) this.dialogHolder.element;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                DebtAccount debtAccount2 = this.debt;
                String title = Outlined.concat("تقفيل حساب ", debtAccount2.name);
                // The amount shown is the negated balance formatted by formatBalance, with one
                // fixed word removed from the result.
                String body = Outlined.concat("هتتسجل دفعة ", StringsKt.replace(ReportViews.formatBalance(-debtAccount2.balance), "خالص", "", false), " والحساب يتقفل.");
                MainActivity mainActivity2 = this.activity;
                ShopViewsKt.showConfirmDialogOk(mainActivity2, title, body, new DebtDetailDialog(mainActivity2, debtAccount2, 0));
                return Unit.INSTANCE;
        }
    }
}
