/*
 * Handles a result string in which null means success. The status view is re-enabled either way.
 * On success the dialog closes, a greeting names the tier held in tierHolder, and the screen
 * redraws. A non-null string is shown as a toast and the dialog stays open.
 */
package app.ui2;

import android.app.Dialog;
import android.widget.TextView;

import com.cylenix.shop.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class SaleResultHandler extends Lambda implements Function1 {
    public final TextView statusView;
    public final Dialog progressDialog;
    public final MainActivity activity;
    public final Ref.ObjectRef tierHolder;

    public SaleResultHandler(Dialog dialog, TextView textView, MainActivity mainActivity, Ref.ObjectRef objectRef) {
        super(1);
        this.statusView = textView;
        this.progressDialog = dialog;
        this.activity = mainActivity;
        this.tierHolder = objectRef;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String str = (String) obj;
        TextView textView = this.statusView;
        // Re-enabled in both outcomes so the user can act again.
        textView.setEnabled(true);
        textView.setAlpha(1.0f);
        MainActivity mainActivity = this.activity;
        if (str == null) {
            this.progressDialog.dismiss();
            String str2 = (String) this.tierHolder.element;
            Intrinsics.checkNotNullParameter(str2, "tier");
            // The tiers plus and pro each get their own label, and any other value gets the free
            // label. A null tier fails the check before this line.
            ShopViewsKt.showToast(mainActivity, "أهلًا بيك في Shopora ".concat(Intrinsics.areEqual(str2, "plus") ? "Plus" : Intrinsics.areEqual(str2, "pro") ? "Pro" : "المجانية"));
            mainActivity.renderScreen();
        } else {
            ShopViewsKt.showToast(mainActivity, str);
        }
        return Unit.INSTANCE;
    }
}
