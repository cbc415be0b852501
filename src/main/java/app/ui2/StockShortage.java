/*
 * Records a stock shortfall for one product: its id, name, available and requested amounts, and
 * unit, with value equality and a readable toString.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;
import support.Outlined;

public final class StockShortage {
    public final long productId;
    public final String name;
    public final double available;
    public final double requested;
    public final String unit;

    /**
     * The parameter order differs from the field order: the two amounts come first, then id, name
     * and unit. Callers must pass them in this order. Null name or unit is rejected.
     */
    public StockShortage(double available, double requested, long productId, String name, String unit) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(unit, "unit");
        this.productId = productId;
        this.name = name;
        this.available = available;
        this.requested = requested;
        this.unit = unit;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StockShortage)) {
            return false;
        }
        StockShortage stockShortage = (StockShortage) obj;
        if (this.productId != stockShortage.productId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, stockShortage.name)) {
            return false;
        }
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike ==.
        if (Double.compare(this.available, stockShortage.available) != 0) {
            return false;
        }
        if (Double.compare(this.requested, stockShortage.requested) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(this.unit, stockShortage.unit)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Chains every field with the multiplier 31 and uses hashDouble for the amounts, so it
        // stays consistent with equals.
        return this.unit.hashCode() + Outlined.hashDouble(this.requested, Outlined.hashDouble(this.available, Outlined.hashWith(Long.hashCode(this.productId) * 31, 31, this.name), 31), 31);
    }

    public final String toString() {
        return "StockShortage(productId=" + this.productId + ", name=" + this.name + ", available=" + this.available + ", requested=" + this.requested + ", unit=" + this.unit + ")";
    }
}
