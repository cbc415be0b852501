/*
 * Immutable summary of stock figures: a double unit total, two long money values (cost and retail)
 * and two int counts. It is compared, hashed and printed by value over all five fields.
 */
package app.ui2;

import support.Outlined;

public final class InventoryStats {
    public final double units;
    public final long costValue;
    public final long retailValue;
    public final int outCount;
    public final int lowCount;

    public InventoryStats(double units, long costValue, long retailValue, int out, int low) {
        this.units = units;
        this.costValue = costValue;
        this.retailValue = retailValue;
        this.outCount = out;
        this.lowCount = low;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InventoryStats)) {
            return false;
        }
        InventoryStats inventoryStats = (InventoryStats) obj;
        double units = inventoryStats.units;
        // Double.compare, unlike !=, treats NaN as equal to NaN and tells 0.0 from -0.0. This
        // keeps equals consistent with Double.hashCode in hashCode.
        if (Double.compare(this.units, units) != 0) {
            return false;
        }
        long costValue = inventoryStats.costValue;
        if (this.costValue != costValue) {
            return false;
        }
        long retailValue = inventoryStats.retailValue;
        if (this.retailValue != retailValue) {
            return false;
        }
        int out = inventoryStats.outCount;
        if (this.outCount != out) {
            return false;
        }
        int low = inventoryStats.lowCount;
        if (this.lowCount != low) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash accumulates in field order. units and the two int counts use multiply-by-31
        // steps written here. costValue and retailValue are folded in through Outlined.hashLong,
        // which is passed the running value and 31.
        int i = Double.hashCode(this.units) * 31;
        int combine = Outlined.hashLong(this.costValue, i, 31);
        int combine2 = Outlined.hashLong(this.retailValue, combine, 31);
        return (Integer.hashCode(this.lowCount) + ((Integer.hashCode(this.outCount) + combine2) * 31));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("InventoryStats(units=");
        sb.append(this.units);
        sb.append(", costValue=");
        sb.append(this.costValue);
        sb.append(", retailValue=");
        sb.append(this.retailValue);
        sb.append(", outCount=");
        sb.append(this.outCount);
        sb.append(", lowCount=");
        // Outlined.finishWith receives the builder, the last field and the closing parenthesis to
        // complete the text.
        return Outlined.finishWith(sb, this.lowCount, ")");
    }
}
