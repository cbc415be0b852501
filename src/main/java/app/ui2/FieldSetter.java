/*
 * Writes the string it is given into the bill held at construction: kind 0 sets the customer
 * field, any other kind sets customerPhone.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FieldSetter extends Lambda implements Function1 {
    public final int kind;
    /**
     * Shared by reference, so the write is seen by every holder of the same bill, such as
     * ActionTask2, which reads its customerPhone.
     */
    public final Bill target;

    public FieldSetter(final Bill target, final int n) {
        super(1);
        this.kind = n;
        this.target = target;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (this.kind) {
            // The null check comes first, so a null string fails and leaves the bill unchanged.
            default: {
                final String s = (String)o;
                Intrinsics.checkNotNullParameter(s, "it");
                final Bill target = this.target;
                target.customerPhone = s;
                return Unit.INSTANCE;
            }
            case 0: {
                final String s2 = (String)o;
                Intrinsics.checkNotNullParameter(s2, "it");
                final Bill target2 = this.target;
                target2.customer = s2;
                return Unit.INSTANCE;
            }
        }
    }
}
