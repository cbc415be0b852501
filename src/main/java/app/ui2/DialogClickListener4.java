/*
 * Button handler for three dialogs, selected by kind: an invoice discount entry, a debt movement's
 * action list, and a new expense form. Each kind validates its input and on bad input shows a
 * toast and stops without changing data. On success it writes to the bill or database and calls
 * renderScreen, or it opens a further dialog. The input and target fields hold different types per
 * kind, matching the constructor that was called.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.EditText;

import com.cylenix.shop.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DialogClickListener4 implements DialogInterface.OnClickListener {
    // 0: invoice discount, 1: debt movement actions, 2: new expense
    public final int kind;
    public final MainActivity activity;
    public final Object input;
    public final Object target;

    /**
     * Kind 0: input is the percent field, target the bill whose discount is edited.
     */
    public DialogClickListener4(EditText $pct, MainActivity $receiver, Bill $ed) {
        this.kind = 0;
        this.input = $pct;
        this.activity = $receiver;
        this.target = $ed;
    }

    /**
     * Kind 1: input is the debt account, target the movement entry.
     */
    public DialogClickListener4(MainActivity $receiver, DebtAccount $acc, Debt $e) {
        this.kind = 1;
        this.activity = $receiver;
        this.input = $acc;
        this.target = $e;
    }

    /**
     * Kind 2: input is the amount field and target the label field, reversing the roles used by
     * kind 0.
     */
    public DialogClickListener4(EditText $amount, EditText $label, MainActivity $receiver) {
        this.kind = 2;
        this.input = $amount;
        this.target = $label;
        this.activity = $receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                EditText $field = (EditText) this.input;
                Intrinsics.checkNotNullParameter($field, "$field");
                MainActivity discountActivity = this.activity;
                Intrinsics.checkNotNullParameter(discountActivity, "$this_invoiceDiscountDialog");
                Bill $ed = (Bill) this.target;
                Intrinsics.checkNotNullParameter($ed, "$ed");
                String raw = ArabicText.normalizeDigits($field.getText().toString());
                Double num = StringsKt.toDoubleOrNull(raw);
                // Accepts 0 to 100 inclusive. For example, "15" sets the rate to 15.0, while
                // "150", "-1" or "abc" only show the toast and leave the bill unchanged.
                if (num == null || num.doubleValue() < 0.0d || num.doubleValue() > 100.0d) {
                    ShopViewsKt.showToast(discountActivity, "الخصم لازم بين 0 و100");
                    return;
                } else {
                    $ed.discountRate = num.doubleValue();
                    discountActivity.renderScreen();
                    return;
                }
            case 1:
                MainActivity debtActivity = this.activity;
                Intrinsics.checkNotNullParameter(debtActivity, "$this_debtAccountDialog");
                DebtAccount $acc = (DebtAccount) this.input;
                Intrinsics.checkNotNullParameter($acc, "$acc");
                Debt $e = (Debt) this.target;
                Intrinsics.checkNotNullParameter($e, "$e");
                // which is the index of the chosen list item. Index 0 opens the movement editor
                // prefilled with this entry; any other index asks for deletion.
                if (which == 0) {
                    ReportViews.buildMovementDialog(debtActivity, $acc, $e, "", null, null, "");
                    return;
                } else {
                    // Entries of kind "for" are shown negated. For example, amount 500 with kind
                    // "for" displays as -500, and any other kind as 500.
                    long signed = Intrinsics.areEqual($e.kind, "for") ? -$e.amount : $e.amount;
                    ShopViewsKt.showConfirmDialog(debtActivity, "حذف الحركة",
                            ReportViews.formatBalance(signed) + " — " + $e.note, "أيوه",
                            new ActionTask3(debtActivity, $e, 3));
                    return;
                }
            default:
                EditText $amount = (EditText) this.input;
                Intrinsics.checkNotNullParameter($amount, "$amount");
                EditText $label = (EditText) this.target;
                Intrinsics.checkNotNullParameter($label, "$label");
                MainActivity expenseActivity = this.activity;
                Intrinsics.checkNotNullParameter(expenseActivity, "$this_expenseDialog");
                // A blank or unparsable amount becomes 0, so it falls into the amount <= 0
                // rejection below.
                Long l = ArabicText.parseNumber($amount.getText().toString());
                long amount = l != null ? l.longValue() : 0L;
                String text = StringsKt.trim($label.getText().toString()).toString();
                // A label that is empty after trimming is replaced by a fixed default label, so an
                // expense is never saved without one.
                String label2 = text.length() == 0 ? "مصروف" : text;
                if (amount <= 0) {
                    ShopViewsKt.showToast(expenseActivity, "اكتب المبلغ");
                    return;
                } else {
                    expenseActivity.getDatabase().addExpense(amount, label2);
                    expenseActivity.renderScreen();
                    return;
                }
        }
    }
}
