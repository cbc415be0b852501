package util;

import ranges.IndexRange;

/** kotlin.ranges.RangesKt as these files name it. */
public final class RangeUtils {
    private RangeUtils() {
    }

    /** start until end */
    public static IndexRange until(int start, int end) {
        return end <= Integer.MIN_VALUE ? new IndexRange(1, 0) : new IndexRange(start, end - 1);
    }
}
