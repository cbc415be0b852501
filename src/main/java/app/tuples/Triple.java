/*
 * An immutable, serializable three-value tuple that compares by value. equals, hashCode and
 * toString each treat null members as ordinary values.
 */
package app.tuples;

import java.io.Serializable;

/**
 * kotlin.Triple as the files name it. The other triple aliases (l1.e_2, model.Highlight) extend
 * this class.
 */
public class Triple implements Serializable {
    public final Object first;
    public final Object second;
    public final Object third;

    public Triple(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The check is instanceof, so a subclass instance equals a plain Triple that holds the
        // same three values.
        if (!(other instanceof Triple)) {
            return false;
        }
        Triple triple = (Triple) other;
        return java.util.Objects.equals(first, triple.first) && java.util.Objects.equals(second, triple.second)
                && java.util.Objects.equals(third, triple.third);
    }

    @Override
    public int hashCode() {
        // Null members hash as 0, and the hashes are combined with multiplier 31: member hashes 1,
        // 2 and 3 give (1*31+2)*31+3 = 1026.
        int result = first == null ? 0 : first.hashCode();
        result = result * 31 + (second == null ? 0 : second.hashCode());
        return result * 31 + (third == null ? 0 : third.hashCode());
    }

    @Override
    public String toString() {
        // Nulls print as "null", so a Triple of 1, "a" and null shows as (1, a, null).
        return "(" + first + ", " + second + ", " + third + ")";
    }
}
