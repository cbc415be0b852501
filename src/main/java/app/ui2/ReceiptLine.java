/*
 * Immutable value for one item row of a receipt, compared and hashed field by field.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;
import support.Outlined;

/**
 * One receipt row. unit and total are whole amounts; quantity and discount are doubles.
 * ReceiptData.toReceiptText uses only name, quantity, unitName and total.
 */
public final class ReceiptLine {

    public final String name;

    public final double quantity;

    public final long unit;

    public final double discount;
    public final long total;

    public final String unitName;

    /**
     * name and unitName must not be null, because hashCode calls hashCode on both directly, even
     * though equals would accept nulls.
     */
    public ReceiptLine(String name, double quantity, long unit, double discount, long total, String unitName) {
        this.name = name;
        this.quantity = quantity;
        this.unit = unit;
        this.discount = discount;
        this.total = total;
        this.unitName = unitName;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReceiptLine)) {
            return false;
        }
        ReceiptLine receiptLine = (ReceiptLine) obj;
        // The checks short-circuit left to right, so the first differing field ends the
        // comparison. Long fields use != and double fields use Double.compare, which makes NaN
        // equal to NaN and 0.0 unequal to -0.0.
        if (!Intrinsics.areEqual(this.name, receiptLine.name) || Double.compare(this.quantity, receiptLine.quantity) != 0 || this.unit != receiptLine.unit || Double.compare(this.discount, receiptLine.discount) != 0 || this.total != receiptLine.total || !Intrinsics.areEqual(this.unitName, receiptLine.unitName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from name times 31 and mixes each later field in with multiplier 31. unitName is
        // added last without a final multiply.
        int result = this.name.hashCode() * 31;
        result = Outlined.hashDouble(this.quantity, result, 31);
        result = Outlined.hashLong(this.unit, result, 31);
        result = Outlined.hashDouble(this.discount, result, 31);
        result = Outlined.hashLong(this.total, result, 31);
        return this.unitName.hashCode() + result;
    }

    @Override
    public final String toString() {
        // The quantity is labelled qty in the output even though the field is named quantity.
        return Outlined.finishWith(new StringBuilder("ReceiptLine(name=").append(this.name).append(", qty=").append(this.quantity)
                .append(", unit=").append(this.unit).append(", discount=").append(this.discount).append(", total=")
                .append(this.total).append(", unitName="), this.unitName, ")");
    }
}
