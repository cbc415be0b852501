/*
 * Holds a closed integer progression: first and step are stored as given, and last is snapped to
 * the progression's real final element.
 */
package app.range;

/** kotlin.ranges.IntRange as these files name it. */
public final class IntRange {
    public final int first;
    public final int last;
    public final int step;

    public IntRange(int first, int last, int step) {
        this.first = first;
        // Kotlin's fromClosedRange works out the last element the step actually reaches: first 1,
        // last 10, step 4 gives 9.
        this.last = kotlin.ranges.IntProgression.Companion.fromClosedRange(first, last, step).getLast();
        this.step = step;
    }
}
