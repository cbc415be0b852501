/*
 * Handles the confirm button of a debt entry dialog. It reads the person's name, amount,
 * direction, phone, note and reminder state from the dialog's views and rejects a short name or a
 * non-positive amount with a toast. Otherwise it passes the trimmed values and the callback to
 * ReportViews.addDebt.
 */
package app.ui2;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cylenix.shop.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DebtEntryClickListener implements DialogInterface .OnClickListener {
    public final EditText amount;
    public final MainActivity activity;
    public final RadioGroup group;
    public final RadioButton forBtn;
    public final EditText phone;
    public final EditText note;
    /**
     * These are mutable holders read by reference, so onClick sees the reminder choice and due
     * time as they stand when the button is pressed, not when the listener was built.
     */
    public final kotlin.jvm.internal.Ref.BooleanRef remind;
    public final kotlin.jvm.internal.Ref.LongRef dueAt;
    public final Debt callback;
    /**
     * When non-null, its name replaces whatever is typed in the name field.
     */
    public final DebtAccount existingDebt;
    public final EditText name;

    public DebtEntryClickListener(DebtAccount existingDebt, EditText name, EditText amount, MainActivity activity, RadioGroup group, RadioButton forBtn, EditText phone, EditText note, kotlin.jvm.internal.Ref.BooleanRef remind, kotlin.jvm.internal.Ref.LongRef dueAt, Debt callback) {
        this.existingDebt = existingDebt;
        this.name = name;
        this.amount = amount;
        this.activity = activity;
        this.group = group;
        this.forBtn = forBtn;
        this.phone = phone;
        this.note = note;
        this.remind = remind;
        this.dueAt = dueAt;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditText name = this.name;
        EditText amount = this.amount;
        MainActivity activity = this.activity;
        RadioGroup group = this.group;
        View forBtn = this.forBtn;
        EditText phone = this.phone;
        EditText note = this.note;
        kotlin.jvm.internal.Ref.BooleanRef remind = this.remind;
        kotlin.jvm.internal.Ref.LongRef dueAt = this.dueAt;
        DebtAccount extra = this.existingDebt;
        String personName = extra != null ? extra.name : null;
        if (personName == null) {
            personName = name.getText().toString();
        }
        String nm = StringsKt.trim(personName).toString();
        // A null from parseNumber falls back to 0, which the value check below rejects.
        Long p = ArabicText.parseNumber(amount.getText().toString());
        long value = 0L;
        if (p != null) {
            value = p.longValue();
        }
        // A name shorter than two characters after trimming is refused; for example, "  A " trims
        // to "A" and only a toast is shown, nothing is saved.
        if (nm.length() < 2) {
            ShopViewsKt.showToast(activity, "اكتب اسم الشخص");
            return;
        }
        if (value <= 0) {
            ShopViewsKt.showToast(activity, "اكتب مبلغ صحيح");
            return;
        }
        // Only forBtn being the checked button gives "for"; any other checked id gives "on".
        String what = group.getCheckedRadioButtonId() == forBtn.getId() ? "for" : "on";
        // A due time is passed only for "on" entries with the reminder on, so a "for" entry with
        // remind set still sends 0.
        long dueTs = Intrinsics.areEqual(what, "on") && remind.element ? dueAt.element : 0L;
        ReportViews.addDebt(
            activity,
            nm,
            StringsKt.trim(phone.getText().toString()).toString(),
            value,
            what,
            StringsKt.trim(note.getText().toString()).toString(),
            dueTs,
            this.callback
        );
    }
}
