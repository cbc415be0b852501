package o1;

import kotlin.jvm.functions.Function2;

/**
 * The fold step of CoroutineContext.plus under its shortened name (l = INSTANCE): an empty
 * element leaves the accumulated context as it is, any other element is taken.
 */
public final class b_2 implements Function2 {
    public static final b_2 l = new b_2();

    private b_2() {
    }

    @Override
    public Object invoke(Object acc, Object element) {
        return element == j_2.i ? acc : element;
    }
}
