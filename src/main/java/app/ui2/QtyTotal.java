/*
 * Value result in the ConvertedQty family that carries a double quantity and an optional Long
 * total. equals, hashCode and toString cover both fields, and toString labels it Ok.
 */
package app.ui2;

import result.ConvertedQty;
import kotlin.jvm.internal.Intrinsics;

public final class QtyTotal extends ConvertedQty {
    public final double qty;
    /**
     * May be null. equals and hashCode both accept null here, and hashCode counts it as 0.
     */
    public final Long total;

    public QtyTotal(double qty, Long total) {
        this.qty = qty;
        this.total = total;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QtyTotal)) {
            return false;
        }
        QtyTotal qtyTotal = (QtyTotal) obj;
        double otherQty = qtyTotal.qty;
        // Double.compare makes NaN quantities equal to each other and keeps 0.0 and -0.0 apart.
        if (Double.compare(this.qty, otherQty) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(this.total, qtyTotal.total)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = Double.hashCode(this.qty) * 31;
        Long total = this.total;
        return hashCode + (total == null ? 0 : total.hashCode());
    }

    @Override
    public final String toString() {
        return "Ok(qty=" + this.qty + ", total=" + this.total + ")";
    }
}
