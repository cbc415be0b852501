/*
 * Handles clicks for two dialogs, and the constructor that built the instance picks which one:
 * saving a bulk edit of selected products, or opening a date picker for a debt's due date. The
 * same six fields hold different objects in each mode and are cast back in onClick, so each
 * constructor must store what that branch expects in each field. The bulk edit path checks the
 * typed number and hands the work to a background task. The date path passes its refs and views on
 * to DueDateListener.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cylenix.shop.MainActivity;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class DialogClickHandler2 implements View.OnClickListener {
    /**
     * 0 selects the bulk edit branch and 1 the due-date branch; onClick sends any non-zero value
     * to the date branch.
     */
    public final int mode;
    public final MainActivity activity;
    public final Serializable fieldOrCalendar;
    public final Serializable operationOrDueAt;
    public final Object dialogOrRemind;
    public final TextView textView;
    public final Object idsOrGroup;
    public final Object productsOrButton;

    public DialogClickHandler2(MainActivity mainActivity, Calendar calendar, kotlin.jvm.internal.Ref.LongRef dueAt, kotlin.jvm.internal.Ref.BooleanRef remind, TextView dueLabel, RadioGroup group, RadioButton onBtn) {
        this.mode = 1;
        this.activity = mainActivity;
        this.fieldOrCalendar = calendar;
        this.operationOrDueAt = dueAt;
        this.dialogOrRemind = remind;
        this.textView = dueLabel;
        this.idsOrGroup = group;
        this.productsOrButton = onBtn;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MainActivity this_bulkEditDialog = this.activity;
                kotlin.jvm.internal.Ref.ObjectRef field = (kotlin.jvm.internal.Ref.ObjectRef) this.fieldOrCalendar;
                EditText value = (EditText) this.textView;
                List ids = (List) this.idsOrGroup;
                kotlin.jvm.internal.Ref.ObjectRef operation = (kotlin.jvm.internal.Ref.ObjectRef) this.operationOrDueAt;
                List selectedProducts = (List) this.productsOrButton;
                // The result depends on the chosen field and operation as well as the typed text.
                // A null result stops the save with an error toast.
                Double parsed = PriceUtils.parsePrice(field, value, operation);
                if (parsed == null) {
                    ShopViewsKt.showToast(this_bulkEditDialog, "اكتب قيمة صحيحة");
                } else {
                    // The discount range check runs first, so for the discount field a negative
                    // value gets the 0–100 message, not the negative one. For example, 120 and -5
                    // are both rejected here, while 15 passes.
                    if (Intrinsics.areEqual(((BulkField) field.element).key, "discount") && (parsed.doubleValue() < 0.0d || parsed.doubleValue() > 100.0d)) {
                        ShopViewsKt.showToast(this_bulkEditDialog, "الخصم لازم بين 0 و100");
                        return;
                    }
                    // Every other field only has a floor of zero, so a value such as 250 passes
                    // and -1 stops here.
                    if (parsed.doubleValue() < 0.0d) {
                        ShopViewsKt.showToast(this_bulkEditDialog, "القيمة مينفعش تكون سالبة");
                    } else {
                        AlertDialog dialog = (AlertDialog) this.dialogOrRemind;
                        // -1 is the dialog's positive button. Disabling it and relabelling it
                        // before the task is queued keeps a second tap from queuing another edit
                        // while the first one runs.
                        Button saveButton = dialog.getButton(-1);
                        saveButton.setEnabled(false);
                        saveButton.setText("بعدّل…");
                        this_bulkEditDialog.executor.execute(new BulkEditTask(this_bulkEditDialog, ids, field, operation, parsed.doubleValue(), saveButton, selectedProducts, dialog));
                    }
                }
                break;
            default:
                MainActivity this_debtEntryDialog = this.activity;
                kotlin.jvm.internal.Ref.LongRef dueAt = (kotlin.jvm.internal.Ref.LongRef) this.operationOrDueAt;
                kotlin.jvm.internal.Ref.BooleanRef remind = (kotlin.jvm.internal.Ref.BooleanRef) this.dialogOrRemind;
                TextView dueLabel = this.textView;
                RadioGroup group = (RadioGroup) this.idsOrGroup;
                RadioButton onBtn = (RadioButton) this.productsOrButton;
                Calendar calendar = (Calendar) this.fieldOrCalendar;
                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the picker opens
                // on the date already held in calendar. MONTH is zero-based, and DatePickerDialog
                // expects it that way.
                new DatePickerDialog(this_debtEntryDialog, new DueDateListener(calendar, dueAt, remind, dueLabel, group, onBtn), calendar.get(1), calendar.get(2), calendar.get(5)).show();
                break;
        }
    }

    public DialogClickHandler2(MainActivity mainActivity, kotlin.jvm.internal.Ref.ObjectRef field, AlertDialog alertDialog, EditText editText, List ids, kotlin.jvm.internal.Ref.ObjectRef operation, List selectedProducts) {
        this.mode = 0;
        this.activity = mainActivity;
        this.fieldOrCalendar = field;
        this.dialogOrRemind = alertDialog;
        this.textView = editText;
        this.idsOrGroup = ids;
        this.operationOrDueAt = operation;
        this.productsOrButton = selectedProducts;
    }
}
