package w1;

import kotlin.jvm.functions.Function0;

/**
 * kotlin.jvm.functions.Function0 with invoke under its shortened name b. An implementer defines
 * either b or invoke; each hands on to the other.
 */
public interface a_2 extends Function0 {
    default Object b() {
        return invoke();
    }

    @Override
    default Object invoke() {
        return b();
    }
}
