package P;

import java.io.Closeable;

/**
 * Shortened names merged into one class: kotlin.ranges.RangesKt (coerceAtLeast/AtMost, until),
 * kotlin.io.CloseableKt.closeFinally, and the app's theme switch (a).
 */
public final class f_2 {
    private f_2() {
    }

    /** Applies the dark or light palette. */
    public static void a(boolean dark) {
        app.invoice.InvoiceKt.applyTheme(dark);
    }

    /** closeFinally: closes, adding a close failure to cause when there is one. */
    public static void c(Closeable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            try {
                closeable.close();
            } catch (java.io.IOException e) {
                throw f_2.<RuntimeException>sneaky(e);
            }
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** coerceAtLeast */
    public static float d(float value, float minimum) {
        return value < minimum ? minimum : value;
    }

    /** coerceAtLeast */
    public static long e(long value, long minimum) {
        return value < minimum ? minimum : value;
    }

    /** coerceAtMost */
    public static double f(double value, double maximum) {
        return value > maximum ? maximum : value;
    }

    /** coerceAtLeast */
    public static float g(float value, float minimum) {
        return value < minimum ? minimum : value;
    }

    /** coerceAtMost */
    public static long i(long value, long maximum) {
        return value > maximum ? maximum : value;
    }

    /** until: start until end as a range. */
    public static B1.c N(int start, int end) {
        return end <= Integer.MIN_VALUE ? B1.c.l : new B1.c(start, end - 1, 1);
    }
}
