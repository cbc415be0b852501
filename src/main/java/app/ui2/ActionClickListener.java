/*
 * Routes a view click to one of several actions chosen by an integer kind, with target and payload
 * carrying what that action needs. onClick switches on kind. Kind 0 navigates the activity to a
 * screen and kind 1 starts a billing connection for a dialog. Kinds 2 to 5 open a picker, a
 * preview or a confirmation dialog on the activity, and kind 6 and every other value hand a string
 * to a Kotlin function. The match between kind and the runtime types of target and payload is
 * checked only by the casts in onClick, so a mismatched constructor call fails only when the view
 * is clicked.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.cylenix.shop.MainActivity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/** Click handler shared by several screens; {@code kind} selects the action. */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; 0 to 6 have their own cases, and any other value, including a
     * negative one, falls to the default branch.
     */
    public final int kind;
    /**
     * Holds the MainActivity for kinds 0 to 5, or a Function1 for kind 6 and the default branch.
     */
    public final Object target;
    /**
     * Second argument for the branch, depending on kind: a Screen, Dialog, Bill, ReceiptData,
     * Expense, AlertDialog, EditText or String.
     */
    public final Object payload;

    public ActionClickListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        Object payload = this.payload;
        switch (kind) {
            case 0:
                MainActivity this$0 = (MainActivity) target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.navigateTo((Screen) payload);
                return;
            case 1:
                MainActivity this_showPro = (MainActivity) target;
                Intrinsics.checkNotNullParameter(this_showPro, "$this_showPro");
                Dialog dlg = (Dialog) payload;
                Intrinsics.checkNotNullParameter(dlg, "$dlg");
                BillingManager billing = BillingManager.INSTANCE;
                BillingCallback callback = new BillingCallback(2, dlg, this_showPro);
                // The pending callback is stored on the shared BillingManager before connect is
                // called, so it is already in place for whatever connect triggers; connect itself
                // gets a second callback that wraps the first.
                BillingManager.pendingCallback = callback;
                billing.connect(this_showPro, new BillingCallback(0, callback, this_showPro));
                return;
            case 2:
                MainActivity this_screenInvoice = (MainActivity) target;
                Intrinsics.checkNotNullParameter(this_screenInvoice, "$this_screenInvoice");
                Bill ed = (Bill) payload;
                Intrinsics.checkNotNullParameter(ed, "$ed");
                ReportViews.showCategoryPickerSimple(this_screenInvoice, "أضف صنف", null, new InvoiceDraftHandler(1, this_screenInvoice, ed), 22);
                return;
            case 3:
                MainActivity this_showInvoice = (MainActivity) target;
                Intrinsics.checkNotNullParameter(this_showInvoice, "$this_showInvoice");
                ReceiptData receipt = (ReceiptData) payload;
                Intrinsics.checkNotNullParameter(receipt, "$receipt");
                ReportViews.showInvoicePreview(this_showInvoice, receipt);
                return;
            case 4:
                MainActivity this_screenExpenses = (MainActivity) target;
                Intrinsics.checkNotNullParameter(this_screenExpenses, "$this_screenExpenses");
                Expense e = (Expense) payload;
                Intrinsics.checkNotNullParameter(e, "$e");
                // The message is built as a prefix, the expense label, the amount formatted by
                // ArabicText and a question mark; confirming runs ActionTask3 with mode 5 on this
                // expense.
                String name = ArabicText.formatAmount(e.amount);
                StringBuilder sb = new StringBuilder("تحذف ");
                sb.append(e.label);
                sb.append(" بمبلغ ");
                sb.append(name);
                sb.append("؟");
                ShopViewsKt.showConfirmDialog(this_screenExpenses, "حذف المصروف", sb.toString(), "أيوه", new ActionTask3(this_screenExpenses, e, 5));
                return;
            case 5:
                MainActivity this_askAnalyticsPin = (MainActivity) target;
                Intrinsics.checkNotNullParameter(this_askAnalyticsPin, "$this_askAnalyticsPin");
                ((AlertDialog) payload).dismiss();
                ShopViewsKt.showConfirmDialog(this_askAnalyticsPin, "نسيت الرقم السري", "هنمسح قفل التحليلات ونسجل خروج. سجل دخول بكلمة سر الحساب، وبعدها تقدر تشغل القفل من جديد.", "أيوه", new ActionRunner(this_askAnalyticsPin, 21));
                return;
            case 6:
                Function1 onSearch = (Function1) target;
                Intrinsics.checkNotNullParameter(onSearch, "$onSearch");
                EditText field = (EditText) payload;
                Intrinsics.checkNotNullParameter(field, "$field");
                // Reads the field's text at click time, untrimmed, so the search gets whatever is
                // typed at that moment.
                onSearch.invoke(field.getText().toString());
                return;
            default:
                Function1 onPick = (Function1) target;
                Intrinsics.checkNotNullParameter(onPick, "$onPick");
                String key = (String) payload;
                Intrinsics.checkNotNullParameter(key, "$key");
                onPick.invoke(key);
                return;
        }
    }

    /**
     * Always builds a kind 5 listener; its arguments come payload first and activity second, the
     * reverse of the general constructor.
     */
    public ActionClickListener(AlertDialog payload, MainActivity target) {
        this.kind = 5;
        this.payload = payload;
        this.target = target;
    }
}
