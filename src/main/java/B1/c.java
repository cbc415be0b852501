/*
 * An integer progression from i to j by step k, iterable as boxed Integers; the constructor moves
 * j to the last value the step really reaches.
 */
package B1;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** kotlin.ranges.IntRange under its shortened name (i = first, j = last, k = step; l = EMPTY). */
public final class c implements Iterable<Integer> {
    /**
     * First 1 above last 0 with step 1 makes this range hold no values.
     */
    public static final c l = new c(1, 0, 1);

    public final int i;
    public final int j;
    public final int k;

    public c(int first, int last, int step) {
        this.i = first;
        // Example: (1, 10, 3) keeps j = 10, but (1, 9, 3) gives j = 7; Kotlin rejects a step of 0.
        this.j = kotlin.ranges.IntProgression.Companion.fromClosedRange(first, last, step).getLast();
        this.k = step;
    }

    public final boolean isEmpty() {
        return k > 0 ? i > j : i < j;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new Iterator<Integer>() {
            private int next = i;
            private boolean hasNext = !isEmpty();

            @Override
            public boolean hasNext() {
                return hasNext;
            }

            @Override
            public Integer next() {
                if (!hasNext) {
                    throw new NoSuchElementException();
                }
                int value = next;
                // Stopping on equality with the aligned j keeps next from stepping past the last
                // value or overflowing.
                if (value == j) {
                    hasNext = false;
                } else {
                    next += k;
                }
                return value;
            }
        };
    }

    @Override
    public String toString() {
        return i + ".." + j + (k != 1 ? " step " + k : "");
    }
}
