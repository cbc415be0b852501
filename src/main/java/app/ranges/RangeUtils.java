package app.ranges;

/** kotlin.ranges.RangesKt as these files name it. */
public final class RangeUtils {
    private RangeUtils() {
    }

    public static double atMost(double value, double maximum) {
        return value > maximum ? maximum : value;
    }
}
