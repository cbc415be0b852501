package runtime;

import kotlin.jvm.internal.Lambda;

/** kotlin.jvm.internal.Lambda as these files name it. */
public abstract class LambdaBase extends Lambda {
    public LambdaBase(int arity) {
        super(arity);
    }
}
