/*
 * Dialog button listener that runs the stored onYes callback on any click, whatever the dialog or
 * button index.
 */
package app.ui2;

import android.content.DialogInterface;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final kotlin.jvm.functions.Function0 onYes;

    public ConfirmClickListener(kotlin.jvm.functions.Function0 onYes, int kind) {
        this.kind = kind;
        this.onYes = onYes;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Both branches invoke onYes; only non-zero kinds first pass it through
        // checkNotNullParameter, which throws when it is null.
        switch (this.kind) {
            case 0:
                ((kotlin.jvm.functions.Function0) this.onYes).invoke();
                return;
            default:
                kotlin.jvm.functions.Function0 onYes = this.onYes;
                Intrinsics.checkNotNullParameter(onYes, "$onYes");
                onYes.invoke();
                return;
        }
    }
}
