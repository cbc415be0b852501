package app.math;

/** kotlin.math.MathKt as these files name it. */
public final class ConfigKt {
    private ConfigKt() {
    }

    public static long roundToLong(double x) {
        return kotlin.math.MathKt.roundToLong(x);
    }
}
