package o1;

import kotlin.jvm.functions.Function2;

/** kotlin.coroutines.EmptyCoroutineContext under its shortened name (i = INSTANCE). */
public final class j_2 implements i_2 {
    public static final j_2 i = new j_2();

    private j_2() {
    }

    /** An empty context folds to the initial value. */
    @Override
    public Object d(Object initial, Function2 operation) {
        return initial;
    }
}
