/*
 * Click handler that picks one of three unrelated actions by its kind code. Kind 0 shares an
 * advice report as plain text. Kind 1 stores an id in a shared reference and then calls a refresh
 * function held in another reference. Kind 2 resets a bill's discount to zero, closes its dialog
 * and redraws the activity. The three generic fields mean different things per kind, so the casts
 * in onClick must match the constructor used.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.cylenix.shop.MainActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener3 implements View.OnClickListener {
    // 0: share advice, 1: select item and refresh, 2: clear invoice discount
    public final int kind;
    public final Object data;
    public final Object extra;
    public final Object owner;

    /**
     * Fixed to kind 2: data is the bill, extra the dialog to dismiss, owner the activity to
     * redraw.
     */
    public ActionClickListener3(Bill data, AlertDialog extra, MainActivity owner) {
        this.kind = 2;
        this.data = data;
        this.extra = extra;
        this.owner = owner;
    }

    /**
     * Argument order differs from field order: obj goes to owner, obj2 to data and obj3 to extra.
     * The caller's kind decides how onClick casts them.
     */
    public ActionClickListener3(Object obj, Object obj2, Object obj3, int kind) {
        this.kind = kind;
        this.owner = obj;
        this.data = obj2;
        this.extra = obj3;
    }

    @Override
    public void onClick(View it) {
        switch (this.kind) {
            case 0:
                ReportSnapshot store = (ReportSnapshot) this.extra;
                MainActivity activity = (MainActivity) this.owner;
                Intrinsics.checkNotNullParameter(activity, "$this_showStoreAdvice");
                Advice a = (Advice) this.data;
                Intrinsics.checkNotNullParameter(a, "$a");
                // Any exception while building or starting the share is caught and shown as a
                // toast, so the click never propagates a failure.
                try {
                    Intent send = new Intent("android.intent.action.SEND");
                    send.setType("text/plain");
                    // The shared text is built by the advice object from the snapshot window's
                    // label.
                    send.putExtra("android.intent.extra.TEXT", a.buildReport(store.window.label));
                    activity.startActivity(Intent.createChooser(send, "شارك التحليل"));
                    return;
                } catch (Exception e) {
                    ShopViewsKt.showToast(activity, "مفيش تطبيق للمشاركة");
                    return;
                }
            case 1:
                ObjectRef selected = (ObjectRef) this.owner;
                Intrinsics.checkNotNullParameter(selected, "$selected");
                String ref = (String) this.data;
                Intrinsics.checkNotNullParameter(ref, "$id");
                ObjectRef refresh2 = (ObjectRef) this.extra;
                Intrinsics.checkNotNullParameter(refresh2, "$refresh");
                // The new id is written before refresh runs, so the refresh sees the selection
                // just made.
                selected.element = ref;
                Function0 refresh = (Function0) refresh2.element;
                // The refresh reference may still be unset when the click arrives; a null element
                // throws instead of invoking.
                if (refresh == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("refresh");
                    throw null;
                }
                refresh.invoke();
                return;
            default:
                Bill $ed = (Bill) this.data;
                Intrinsics.checkNotNullParameter($ed, "$ed");
                MainActivity discountActivity = (MainActivity) this.owner;
                Intrinsics.checkNotNullParameter(discountActivity, "$this_invoiceDiscountDialog");
                // Setting the rate to 0.0 removes the discount; the dialog is dismissed before
                // renderScreen so the redraw happens with the dialog gone.
                $ed.discountRate = 0.0d;
                ((AlertDialog) this.extra).dismiss();
                discountActivity.renderScreen();
                return;
        }
    }
}
