/*
 * An immutable record of one product's sales figures: name, quantity sold, revenue, profit and
 * unit. Its equals, hashCode and toString work on the values of all five fields.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;

import util.StringBuilders;
import support.Outlined;

public final class TopProduct {
    public final String name;
    public final double quantity;
    public final long revenue;
    public final long profit;
    public final String unit;

    /**
     * The constructor order (quantity, revenue, profit, name, unit) differs from the field order,
     * so callers pass the three numbers before the two strings.
     */
    public TopProduct(double quantity, long revenue, long profit, String name, String unit) {
        this.name = name;
        this.quantity = quantity;
        this.revenue = revenue;
        this.profit = profit;
        this.unit = unit;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TopProduct)) {
            return false;
        }
        TopProduct topProduct = (TopProduct) obj;
        // Quantity is compared with Double.compare, so NaN equals NaN and 0.0 is not equal to
        // -0.0, unlike with ==.
        return Intrinsics.areEqual(this.name, topProduct.name) && Double.compare(this.quantity, topProduct.quantity) == 0 && this.revenue == topProduct.revenue && this.profit == topProduct.profit && Intrinsics.areEqual(this.unit, topProduct.unit);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The fields are combined in the order name, quantity, revenue, profit, unit through the
        // Outlined helpers, with 31 passed as the factor. A null name or unit makes this throw
        // NullPointerException.
        return this.unit.hashCode() + Outlined.hashLong(this.profit, Outlined.hashLong(this.revenue, Outlined.hashDouble(this.quantity, this.name.hashCode() * 31, 31), 31), 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        // The output starts as TopProduct(name=…, qty=…, revenue=…, profit=…, unit= and the unit
        // and closing parenthesis are handed to StringBuilders.finish.
        StringBuilder sb = new StringBuilder("TopProduct(name=");
        sb.append(this.name);
        sb.append(", qty=");
        sb.append(this.quantity);
        sb.append(", revenue=");
        sb.append(this.revenue);
        sb.append(", profit=");
        sb.append(this.profit);
        sb.append(", unit=");
        return StringBuilders.finish(sb, this.unit, ")");
    }
}
