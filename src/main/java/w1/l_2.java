package w1;

import kotlin.jvm.functions.Function1;

/**
 * kotlin.jvm.functions.Function1 with invoke under its shortened name e. An implementer defines
 * either e or invoke; each hands on to the other.
 */
public interface l_2 extends Function1 {
    default Object e(Object value) {
        return invoke(value);
    }

    @Override
    default Object invoke(Object value) {
        return e(value);
    }
}
