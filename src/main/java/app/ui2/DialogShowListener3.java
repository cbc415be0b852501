/*
 * Wires up the buttons of an AlertDialog once it has been shown, for one of three dialogs picked
 * by the integer kind given at construction. onShow casts the shared payload to the type that kind
 * expects, applies ShopViewsKt.styleDialog, and attaches click listeners to the dialog's buttons.
 * This work runs in the show callback because the dialog's buttons are only available after it is
 * shown.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.LinearLayout;

import app.util.AppUtils;
import com.cylenix.shop.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class DialogShowListener3 implements DialogInterface.OnShowListener {
    public final MainActivity activity;
    public final AlertDialog dialog;
    /**
     * Its runtime type must match kind: a Bill for 0, an ApiInvite for 1, and a LinearLayout for
     * any other value. Otherwise the cast in onShow throws ClassCastException.
     */
    public final Object payload;
    public final int kind;

    // This constructor handles different kinds of dialogs (invoice discount, invite qr, staff dialog)
    public DialogShowListener3(MainActivity activity, AlertDialog dialog, Object payload, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
        this.payload = payload;
    }

    @Override
    public void onShow(DialogInterface dialogInt) {
        // Any kind other than 0 or 1 falls through to the staff branch.
        switch (kind) {
            case 0: { // invoiceDiscountDialog
                MainActivity ctx = activity;
                Bill ed = (Bill) payload;
                AlertDialog dlg = dialog;
                Intrinsics.checkNotNullParameter(ctx, "$this_invoiceDiscountDialog");
                Intrinsics.checkNotNullParameter(ed, "$ed");
                // The Kotlin intrinsics checks throw right away if the activity, payload or dialog
                // is null, before any styling runs.
                Intrinsics.checkNotNull(dlg);
                ShopViewsKt.styleDialog(ctx, dlg);
                // -3 is AlertDialog.BUTTON_NEUTRAL and -1 is BUTTON_POSITIVE. Setting a listener
                // directly on the Button replaces the dialog's own handler, so pressing it no
                // longer dismisses the dialog by itself.
                Button b = dlg.getButton(-3);
                b.setText("شيل الخصم");
                b.setOnClickListener(new ActionClickListener3(ed, dlg, ctx));
                break;
            }
            case 1: { // showInviteQr
                MainActivity activity = this.activity;
                ApiInvite inv = (ApiInvite) payload;
                AlertDialog dlg = dialog;
                Intrinsics.checkNotNullParameter(activity, "$this_showInviteQr");
                Intrinsics.checkNotNullParameter(inv, "$inv");
                Intrinsics.checkNotNull(dlg);
                ShopViewsKt.styleDialog(activity, dlg);
                dlg.getButton(-1).setOnClickListener(new InviteClickListener(inv, activity));
                dlg.getButton(-3).setOnClickListener(new InviteClickListener(activity, inv));
                break;
            }
            default: { // staffDialog
                MainActivity activity = this.activity;
                LinearLayout box = (LinearLayout) payload;
                AlertDialog dlg = dialog;
                Intrinsics.checkNotNullParameter(activity, "$this_staffDialog");
                Intrinsics.checkNotNullParameter(box, "$box");
                Intrinsics.checkNotNull(dlg);
                ShopViewsKt.styleDialog(activity, dlg);
                dlg.getButton(-1).setOnClickListener(new ClickHandler(activity, 12));
                // Fills the given LinearLayout with the employee list after the positive button
                // has been wired.
                AppUtils.loadEmployees(box, activity);
                break;
            }
        }
    }
}
