/*
 * An inclusive int range walked with step 1.
 */
package ranges;

/** kotlin.ranges.IntRange as these files name it. */
public final class IndexRange implements Iterable<Integer> {
    public final int first;
    public final int last;

    public IndexRange(int first, int last) {
        this.first = first;
        this.last = last;
    }

    @Override
    public IntProgressionIterator iterator() {
        // first above last gives an empty walk: (5, 3) yields nothing, while (2, 4) yields 2, 3,
        // 4.
        return new IntProgressionIterator(first, last, 1);
    }
}
