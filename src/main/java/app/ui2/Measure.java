/*
 * Pairs a unit string with its UnitKind and a double factor, as an immutable value compared on all
 * three.
 */
package app.ui2;

import runtime.Checks;

public final class Measure {
    public final String unit;
    public final UnitKind kind;
    public final double factor;

    public Measure(String u, UnitKind k, double f) {
        this.unit = u; this.kind = k; this.factor = f;
    }

    @Override public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Measure)) return false;
        Measure m = (Measure) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // Double.hashCode below, so equal measures hash alike.
        return Checks.areEqual(unit, m.unit) && kind == m.kind && Double.compare(factor, m.factor) == 0;
    }

    @Override public final int hashCode() {
        int result = unit.hashCode();
        result = 31 * result + kind.hashCode();
        result = 31 * result + Double.hashCode(factor);
        return result;
    }

    @Override public final String toString() {
        return "M(unit=" + unit + ", kind=" + kind + ", f=" + factor + ")";
    }
}
