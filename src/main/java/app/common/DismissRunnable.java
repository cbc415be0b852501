package app.common;

import android.app.Dialog;

/** Dismisses a dialog when run, e.g. at the end of the swipe-away animation. */
public final class DismissRunnable implements Runnable {
    public final int kind;
    public final Dialog dialog;

    public DismissRunnable(int kind, Dialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.dismiss();
    }
}
