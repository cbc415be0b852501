package w1;

import kotlin.jvm.functions.Function0;

/** kotlin.jvm.functions.Function0 with invoke under its shortened name b. */
public interface a_2 extends Function0 {
    Object b();

    @Override
    default Object invoke() {
        return b();
    }
}
