package P;

/** kotlin.ranges.RangesKt.until under its shortened name. */
public final class f_2 {
    private f_2() {
    }

    /** until: start until end as a range. */
    public static B1.c N(int start, int end) {
        return end <= Integer.MIN_VALUE ? B1.c.l : new B1.c(start, end - 1, 1);
    }
}
