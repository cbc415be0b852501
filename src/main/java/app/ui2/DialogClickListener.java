/*
 * Click handler with two behaviours chosen by mode: mode 0 dismisses a dialog, and any other mode
 * empties a text field and returns focus to it.
 */
package app.ui2;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener implements View.OnClickListener {
    public final /* synthetic */ int mode;
    /**
     * Typed as KeyEvent.Callback because both Dialog and View implement it. The cast in onClick
     * must match mode, otherwise a ClassCastException follows.
     */
    public final /* synthetic */ KeyEvent.Callback target;

    public DialogClickListener(KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.target = callback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Dialog dialog = (Dialog) this.target;
                Intrinsics.checkNotNullParameter(dialog, "$dlg");
                dialog.dismiss();
                return;
            default:
                EditText editText = (EditText) this.target;
                Intrinsics.checkNotNullParameter(editText, "$field");
                editText.setText("");
                editText.requestFocus();
                return;
        }
    }
}
