/*
 * Value pair of a unit string and a double multiplier. Equality compares mult with Double.compare,
 * so NaN equals NaN and 0.0 differs from -0.0, and hashCode adds 31 times the unit's hash to the
 * multiplier's hash.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;

public final class Phrase {
    public final double mult;
    public final String unit;

    public Phrase(double mult, String unit) {
        this.unit = unit;
        this.mult = mult;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Phrase)) {
            return false;
        }
        Phrase phrase = (Phrase) obj;
        return Intrinsics.areEqual(this.unit, phrase.unit) && Double.compare(this.mult, phrase.mult) == 0;
    }

    public int hashCode() {
        return Double.hashCode(this.mult) + (this.unit.hashCode() * 31);
    }

    public String toString() {
        return "Phrase(unit=" + this.unit + ", mult=" + this.mult + ")";
    }
}
