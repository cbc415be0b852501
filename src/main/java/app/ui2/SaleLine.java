/*
 * Immutable line of a sale: product id, quantity, unit price, unit cost and an optional line
 * total, compared and hashed on all five.
 */
package app.ui2;

import runtime.Checks;
import support.Outlined;

public final class SaleLine {
    public final long productId;
    /**
     * qty is a double, so fractional quantities are allowed; lineTotal may be null.
     */
    public final double qty;
    public final long unitPrice, unitCost;
    public final Long lineTotal;

    /**
     * Arguments arrive as productId, qty, unitPrice, unitCost, lineTotal.
     */
    public SaleLine(long p, double q, long pr, long c, Long t) {
        this.productId = p;
        this.qty = q;
        this.unitPrice = pr;
        this.unitCost = c;
        this.lineTotal = t;
    }

    @Override public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SaleLine)) return false;
        SaleLine s = (SaleLine) o;
        // qty is compared with Double.compare, so NaN equals NaN and 0.0 differs from -0.0, in
        // line with the double hash below.
        return productId == s.productId &&
                Double.compare(qty, s.qty) == 0 &&
                unitPrice == s.unitPrice &&
                unitCost == s.unitCost &&
                Checks.areEqual(lineTotal, s.lineTotal);
    }

    @Override public final int hashCode() {
        int result = Long.hashCode(productId) * 31;
        result = Outlined.hashDouble(qty, result, 31);
        result = Outlined.hashLong(unitPrice, result, 31);
        result = Outlined.hashLong(unitCost, result, 31);
        // A null lineTotal adds 0, and since it comes last it is not multiplied again.
        result = result + (lineTotal == null ? 0 : lineTotal.hashCode());
        return result;
    }

    @Override public final String toString() {
        return "SaleLine(productId=" + productId + ", qty=" + qty +
                ", unitPrice=" + unitPrice + ", unitCost=" + unitCost + ", lineTotal=" + lineTotal + ")";
    }
}
