package S0;

import kotlin.math.MathKt;

/** kotlin.math.MathKt under its shortened names, with f = kotlin.ResultKt.createFailure. */
public final class g_2 {
    private g_2() {
    }

    public static Object f(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }

    /** roundToInt */
    public static int r(double x) {
        return MathKt.roundToInt(x);
    }

    /** roundToInt */
    public static int s(float x) {
        return MathKt.roundToInt(x);
    }

    /** roundToLong */
    public static long t(double x) {
        return MathKt.roundToLong(x);
    }
}
