package x1;

import kotlin.jvm.internal.Lambda;

/** kotlin.jvm.internal.Lambda under its shortened name. */
public abstract class e_2 extends Lambda {
    public e_2(int arity) {
        super(arity);
    }
}
