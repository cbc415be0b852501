/*
 * Zero-argument action with two behaviours, chosen by which constructor is used: showing the
 * biometric prompt for a dialog, or dismissing that dialog and redrawing the activity.
 */
package app.ui2;

import android.app.Dialog;

import com.cylenix.shop.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Action whose behaviour is chosen by mode.
public final class DialogDismissAction extends Lambda implements Function0 {
    public final int mode;
    public final MainActivity activity;
    public final Dialog dialog;

    /**
     * Argument order (activity, dialog) selects mode 0.
     */
    public DialogDismissAction(MainActivity activity, Dialog dialog) {
        super(0);
        this.mode = 0;
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Reversed order (dialog, activity) selects mode 1.
     */
    public DialogDismissAction(Dialog dialog, MainActivity activity) {
        super(0);
        this.mode = 1;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                MainActivity activity = this.activity;
                FeatureDialogs.showBiometricPrompt(dialog, activity);
                return Unit.INSTANCE;
            }
            default: {
                // The dialog is dismissed before renderScreen, so the redraw happens after it has
                // closed.
                dialog.dismiss();
                this.activity.renderScreen();
                return Unit.INSTANCE;
            }
        }
    }
}
