/*
 * Three actions on one debt account, chosen by kind. Kind 0 records a payment that brings the
 * balance back to zero. Kind 1 opens a WhatsApp reminder for the amount owed. Any other kind
 * builds the account's detail dialog, which lists the balance, phone, action buttons and up to 60
 * entries. Its buttons create DebtActionTask and DebtDetailDialog instances of other kinds, all
 * sharing one Ref that holds the dialog so each can close it.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylenix.shop.MainActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import collections.CollectionUtils;
import support.Outlined;
import android.content.Context;

public final class DebtDetailDialog extends Lambda implements Function0 {
    public final /* synthetic */ MainActivity activity;
    public final /* synthetic */ DebtAccount debt;
    public final /* synthetic */ int kind;

    public DebtDetailDialog(MainActivity mainActivity, DebtAccount debtAccount, int kind) {
        super(0);
        this.kind = kind;
        this.activity = mainActivity;
        this.debt = debtAccount;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        DebtAccount debtAccount = this.debt;
        String forKind = "for";
        switch (this.kind) {
            case 0:
                // a payment goes against the current balance direction
                long balance = debtAccount.balance;
                // The amount is the absolute value of the balance, and the direction flips on its
                // sign. Example: balance 500 gives 500 with "for", balance -300 gives 300 with
                // "on", and a zero balance gives 0 with "on". The trailing 0L and null go to
                // addDebt unchanged.
                long abs = Math.abs(balance);
                String direction = balance <= 0L ? "on" : forKind;
                ReportViews.addDebt(this.activity, debtAccount.name, debtAccount.phone, abs, direction, "دفعة", 0L, null);
                return Unit.INSTANCE;
            case 1:
                String str3 = debtAccount.phone;
                // Only digit characters are kept, so "+20 100-123 4567" becomes "201001234567".
                // With fewer than 8 digits no link is built and the user is asked to add a number.
                StringBuilder sb = new StringBuilder();
                int length = str3.length();
                for (int i = 0; i < length; i++) {
                    char charAt = str3.charAt(i);
                    if (Character.isDigit(charAt)) {
                        sb.append(charAt);
                    }
                }
                String digits = sb.toString();
                Intrinsics.checkNotNullExpressionValue(digits, "toString(...)");
                if (digits.length() >= 8) {
                    E1.e_2 invalidCharsPattern = ArabicText.invalidCharsPattern;
                    String message = Outlined.concat("تذكير ودّي: عليك ", ArabicText.formatAmount(debtAccount.balance), " ج.م. شكراً.");
                    try {
                        // The message is URL-encoded as UTF-8 into the text parameter. If starting
                        // the VIEW intent throws, for example when nothing can handle it, a toast
                        // is shown instead.
                        this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://wa.me/" + digits + "?text=" + URLEncoder.encode(message, "UTF-8"))));
                    } catch (Exception e) {
                        ShopViewsKt.showToast(this.activity, "مش قادر أفتح واتساب");
                    }
                } else {
                    ShopViewsKt.showToast(this.activity, "ضيف رقم واتساب للحساب الأول");
                }
                return Unit.INSTANCE;
            default:
                MainActivity mainActivity3 = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity3, "ctx");
                SharedPreferences sharedPreferences2 = mainActivity3.getSharedPreferences("session", Context.MODE_PRIVATE);
                boolean canManage;
                // Management is denied only when is_owner is stored as false and the
                // "debts.manage" permission is also missing. A missing key counts as owner.
                if ((sharedPreferences2.contains("is_owner") ? !sharedPreferences2.getBoolean("is_owner", true) : false) && !mainActivity3.isAllowed("debts.manage")) {
                    canManage = false;
                } else {
                    canManage = true;
                }
                Ref.ObjectRef dialogRef = new Ref.ObjectRef();
                LinearLayout layout = Outlined.linearLayout(mainActivity3, 1);
                layout.setPadding(ShopViewsKt.dpToPx(mainActivity3, 20), ShopViewsKt.dpToPx(mainActivity3, 4), ShopViewsKt.dpToPx(mainActivity3, 20), ShopViewsKt.dpToPx(mainActivity3, 6));
                String formatAmount = ReportViews.formatBalance(debtAccount.balance);
                long total = debtAccount.balance;
                // A positive balance is drawn in the danger colour, and zero or a negative balance
                // in the primary colour.
                TextView textView = ShopViewsKt.createTextView(mainActivity3, formatAmount, 20.0f, true, total > 0L ? ShopViewsKt.colorDanger : ShopViewsKt.colorPrimary);
                textView.setPadding(0, 0, 0, ShopViewsKt.dpToPx(mainActivity3, 6));
                layout.addView(textView);
                if (!StringsKt.isBlank(debtAccount.phone)) {
                    layout.addView(ShopViewsKt.createTextViewDefaults(mainActivity3, debtAccount.phone, 13.0f, false, ShopViewsKt.colorTextMuted, 4));
                }
                // Without management rights neither the new-movement button nor the settle button
                // is added. canManage is still passed to every row's MovementOptionsTask.
                if (canManage) {
                    layout.addView(ShopViewsKt.createOptionButton(mainActivity3, "+ دفعة / حركة جديدة", true, new DebtActionTask(dialogRef, mainActivity3, debtAccount, 0)));
                    // Settling needs a nonzero balance, and the label shows its absolute value: a
                    // balance of -250 shows 250.
                    if (total != 0L) {
                        String settleLabel = Outlined.concat("قفّل الحساب (سدّد ", ArabicText.formatAmount(Math.abs(total)), " ج.م)");
                        layout.addView(ShopViewsKt.createOptionButton(mainActivity3, settleLabel, false, new DebtActionTask(dialogRef, mainActivity3, debtAccount, 1)));
                    }
                }
                // The reminder is offered only for a positive balance, the same sign that the kind
                // 1 message reports as owed.
                if (total > 0L) {
                    layout.addView(ShopViewsKt.createOptionButton(mainActivity3, "تذكير واتساب", false, new DebtDetailDialog(mainActivity3, debtAccount, 1)));
                }
                layout.addView(ShopViewsKt.createSectionTitle(mainActivity3, "الحركات"));
                // CollectionsKt.take limits the list to the first 60 entries in their stored
                // order.
                for (Debt debtItem : (List<Debt>) CollectionsKt.take(debtAccount.entries, 60)) {
                    // An entry whose kind equals "for" gets one label prefix and badge style 0.
                    // Any other kind, including null, gets the other label and style 1.
                    String prefix = Intrinsics.areEqual(debtItem.kind, "for") ? "له " : "عليه ";
                    String amountLabel = Outlined.concat(prefix, ArabicText.formatAmount(debtItem.amount), " ج.م");
                    String date = ArabicText.formatShortDate(debtItem.createdAt);
                    String extra = debtItem.paid ? "مقفول" : "";
                    // Date, note and paid marker are joined with " · ", and parts for which
                    // StringsKt.isBlank is true are left out.
                    Iterable parts = CollectionsKt.listOf(new String[]{date, debtItem.note, extra});
                    ArrayList arrayList = new ArrayList();
                    for (Object obj : parts) {
                        Object part = obj;
                        if (!StringsKt.isBlank((String) part)) {
                            arrayList.add(part);
                        }
                    }
                    String details = CollectionUtils.joinToString(arrayList, " · ", null, null, null, 62);
                    String itemKind = debtItem.kind;
                    // Each row hands canManage, the dialog ref, the account and the entry to
                    // MovementOptionsTask for its click.
                    layout.addView(ShopViewsKt.createListRow(mainActivity3, amountLabel, details, new View[]{ShopViewsKt.createBadge(mainActivity3, Intrinsics.areEqual(itemKind, "for") ? "له" : "عليه", !Intrinsics.areEqual(itemKind, "for") ? 1 : 0)}, 0, 0, new MovementOptionsTask(canManage, dialogRef, mainActivity3, debtAccount, debtItem), 24));
                }
                AlertDialog.Builder title = new AlertDialog.Builder(mainActivity3).setTitle(debtAccount.name);
                ScrollView scrollView = new ScrollView(mainActivity3);
                scrollView.addView(layout);
                AlertDialog create = title.setView(scrollView).setNegativeButton("إغلاق", null).create();
                // The ref is filled before show(), so any button or row callback run after that
                // finds the dialog to dismiss.
                dialogRef.element = create;
                // DialogShowListener2 with mode 14 is attached before show(), so it is in place
                // when the dialog first appears.
                create.setOnShowListener(new DialogShowListener2(mainActivity3, create, 14));
                create.show();
                return Unit.INSTANCE;
        }
    }
}
