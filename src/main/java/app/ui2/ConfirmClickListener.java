package app.ui2;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final w1.a_2 onYes;

    public ConfirmClickListener(w1.a_2 onYes, int kind) {
        this.kind = kind;
        this.onYes = onYes;
    }

    /**
     * Both kinds end by calling onYes. The pressed button index is ignored.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                ((w1.a_2) this.onYes).b();
                return;
            default:
                w1.a_2 onYes = this.onYes;
                x1.d.e(onYes, "$onYes");
                onYes.b();
                return;
        }
    }
}
