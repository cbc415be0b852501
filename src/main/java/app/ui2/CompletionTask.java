/*
 * Defers a single action chosen by type: types 0, 1 and 2 each invoke the wrapped Function0, and
 * any other type dismisses the wrapped Dialog.
 */
package app.ui2;

import android.app.Dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CompletionTask extends Lambda implements Function0 {
    public final int type;
    public final Object target;

    public CompletionTask(int TYPE,Object target) {
        super(0);
        this.type = TYPE;
        this.target = target;
    }


    @Override
    public final Object invoke() {
        int kind = this.type;
        Object target = this.target;
        // The cast in each branch depends on type, so a target of the wrong kind fails with
        // ClassCastException only when invoke runs.
        switch (kind) {


            case 0:
                ((Function0) target).invoke();
                return Unit.INSTANCE;
            case 1:
                ((Function0) target).invoke();
                return Unit.INSTANCE;
            case 2:
                ((Function0) target).invoke();
                return Unit.INSTANCE;

            default:
                ((Dialog) target).dismiss();
                return Unit.INSTANCE;
        }
    }
}
