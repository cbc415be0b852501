package ranges;

/** kotlin.ranges.RangesKt as these files name it. */
public final class Bounds {
    private Bounds() {
    }

    public static long atLeast(long value, long minimum) {
        return value < minimum ? minimum : value;
    }
}
