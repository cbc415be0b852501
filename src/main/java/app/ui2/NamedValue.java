/*
 * Immutable value pairing a name and a unit with a long value, a long count and a double quantity;
 * equals, hashCode and toString cover all five fields.
 */
package app.ui2;

import app.text.StringBuilders;
import kotlin.jvm.internal.Intrinsics;
import support.Outlined;

public final class NamedValue {
    public final String name;
    public final long value;
    public final long count;
    public final double qty;
    public final String unit;

    /**
     * Parameter order differs from field order: qty comes first and name and unit come last, so
     * callers must pass (qty, value, count, name, unit).
     */
    public NamedValue(double qty, long value, long count, String name, String unit) {
        this.name = name;
        this.value = value;
        this.count = count;
        this.qty = qty;
        this.unit = unit;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NamedValue)) {
            return false;
        }
        NamedValue namedValue = (NamedValue) other;
        if (!Intrinsics.areEqual(this.name, namedValue.name)) {
            return false;
        }
        if (value != namedValue.value) {
            return false;
        }
        if (count != namedValue.count) {
            return false;
        }
        // Double.compare makes NaN equal to itself.
        if (Double.compare(qty, namedValue.qty) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(unit, namedValue.unit)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // name and unit are dereferenced directly, so hashCode needs both to be non-null, even
        // though equals accepts nulls.
        int result = this.name.hashCode() * 31;
        result = Outlined.hashLong(value, result, 31);
        result = Outlined.hashLong(count, result, 31);
        result = Outlined.hashDouble(qty, result, 31);
        return unit.hashCode() + result;
    }

    @Override
    public final String toString() {
        // Fields print as name, value, count, qty, unit; the helper appends the unit and the
        // closing parenthesis.
        return StringBuilders.appendTwoAndBuild(new StringBuilder("NamedValue(name=").append(name).append(", value=")
                .append(value).append(", count=").append(count).append(", qty=").append(qty).append(", unit="),
                unit, ")");
    }
}
