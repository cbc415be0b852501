/*
 * One click listener class serving three kinds of dialog click, with first and second holding
 * different objects in each mode.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.EditText;

import com.cylenix.shop.MainActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

// Click listener whose behaviour is chosen by mode.
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * Typed only by mode: a MainActivity in mode 0 and a Function1 callback in the other modes; a
     * mismatch throws ClassCastException on click.
     */
    public final Object first;
    /**
     * A Product in mode 0, an EditText in mode 1 and a List in every other mode.
     */
    public final Object second;

    public DialogClickHandler(int mode, Object first, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case 0: {
                MainActivity activity = (MainActivity) first;
                Intrinsics.checkNotNullParameter(activity, "$this_editProductDialog");
                // Nothing is deleted here; the product goes into a ProductDeleteAction built with
                // mode 5, which is handed to the confirm dialog.
                ShopViewsKt.showConfirmDialog(activity, "\u062d\u0630\u0641 \u0627\u0644\u0635\u0646\u0641", "\u0647\u064a\u062a\u0634\u0627\u0644 \u0645\u0646 \u0627\u0644\u0642\u0627\u064a\u0645\u0629 \u0628\u0633 \u0627\u0644\u0641\u0648\u0627\u062a\u064a\u0631 \u0627\u0644\u0642\u062f\u064a\u0645\u0629 \u062a\u0641\u0636\u0644 \u0632\u064a \u0645\u0627 \u0647\u064a.", "\u0623\u064a\u0648\u0647", new ProductDeleteAction(activity, (Product) second, 5));
                return;
            }
            case 1: {
                Function1 onOk = (Function1) first;
                Intrinsics.checkNotNullParameter(onOk, "$onOk");
                EditText e = (EditText) second;
                Intrinsics.checkNotNullParameter(e, "$e");
                // The raw text is passed as it is, with no trimming, and may be empty.
                onOk.invoke(e.getText().toString());
                return;
            }
            default: {
                Function1 onPick = (Function1) first;
                Intrinsics.checkNotNullParameter(onPick, "$onPick");
                List list = (List) second;
                Intrinsics.checkNotNullParameter(list, "$list");
                // which serves as the index of the tapped item, so it must lie in
                // 0..list.size()-1; for example, tapping the third row passes list.get(2).
                onPick.invoke(list.get(which));
            }
        }
    }
}
