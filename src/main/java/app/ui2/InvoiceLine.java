/*
 * Mutable value type for one invoice line. lineTotal prefers a fixed total over rounded qty ×
 * price, and discountedTotal applies the line's percentage discount on top of lineTotal. equals,
 * hashCode and toString cover all eight fields, and the two shorter constructors funnel into the
 * full one with total left null.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;
import app.math.ConfigKt;
import support.Outlined;

/**
 * بند في فاتورة في الذاكرة.
 *
 * - `total` = null يعني qty × price مقرّب.
 * - `discount` نسبة خصم للبند (0-100).
 */
public final class InvoiceLine {
    public final long productId;

    public final String name;

    /**
     * Fractional quantities are allowed. The product with price stays a double until lineTotal
     * rounds it.
     */
    public double qty;

    public long price;

    public final String source;

    public double discount;

    public final String unit;

    /**
     * Any non-null value, even 0, wins over qty × price in lineTotal and so also feeds
     * discountedTotal.
     */
    public Long total;

    public InvoiceLine(long productId, String name, double qty, long price, String source, double discount, String unit, Long total) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(unit, "unit");
        this.productId = productId;
        this.name = name;
        this.qty = qty;
        this.price = price;
        this.source = source;
        this.discount = discount;
        this.unit = unit;
        this.total = total;
    }

    /** Override total if set; else round(qty × price). */
    public final long lineTotal() {
        Long total = this.total;
        // Example: qty 2.5 and price 120 give 2.5 × 120 = 300.0, which ConfigKt.roundToLong turns
        // into 300.
        return total != null ? total.longValue() : ConfigKt.roundToLong(this.qty * this.price);
    }

    /** Apply per-line % discount to lineTotal; returns the effective amount after discount. */
    public final long discountedTotal() {
        long result;
        // A zero or negative discount skips the formula, so a negative value never raises the
        // amount above the line total.
        if (this.discount <= 0.0) {
            result = this.lineTotal();
        } else {
            double lineTotal = this.lineTotal();
            // Example: lineTotal 750 with discount 10 gives (100 − 10) × 750 / 100 = 675.0,
            // rounded to 675.
            result = ConfigKt.roundToLong((100.0 - this.discount) * lineTotal / 100.0);
        }
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InvoiceLine)) {
            return false;
        }
        InvoiceLine line = (InvoiceLine) other;
        if (this.productId != line.productId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, line.name)) {
            return false;
        }
        // Double.compare is used instead of == so that NaN equals NaN and 0.0 differs from -0.0,
        // in line with the per-field hashing below.
        if (Double.compare(this.qty, line.qty) != 0) {
            return false;
        }
        if (this.price != line.price) {
            return false;
        }
        if (!Intrinsics.areEqual(this.source, line.source)) {
            return false;
        }
        if (Double.compare(this.discount, line.discount) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(this.unit, line.unit)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.total, line.total)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Passes each field that equals checks through the Outlined helpers in the same order,
        // with 31 as the multiplier at every step. A null total adds 0.
        int hash = Outlined.hashWith(Long.hashCode(this.productId) * 31, 31, this.name);
        int hash1 = Outlined.hashDouble(this.qty, hash, 31);
        int hash2 = Outlined.hashWith(Outlined.hashLong(this.price, hash1, 31), 31, this.source);
        int hash3 = Outlined.hashWith(Outlined.hashDouble(this.discount, hash2, 31), 31, this.unit);
        Long total = this.total;
        return hash3 + (total == null ? 0 : total.hashCode());
    }

    @Override
    public final String toString() {
        return "InvoiceLine(productId=" + this.productId + ", name=" + this.name + ", qty=" + this.qty + ", price=" + this.price + ", source=" + this.source
                + ", discount=" + this.discount + ", unit=" + this.unit + ", total=" + this.total + ")";
    }

    public InvoiceLine(long productId, String name, double qty, long price, String source, double discount, String unit, int defaults) {
        // Only bit 0x10 of defaults is read; when it is set, source becomes "" whatever was passed
        // in. Example: defaults 0x10 with source null yields source "". total is always null on
        // this path.
        this(productId, name, qty, price, (defaults & 0x10) != 0 ? "" : source, discount, unit, null);
    }

    /** source left out (null) defaults to "" as in the defaults form; total is null. */
    public InvoiceLine(long productId, String name, double qty, long price, String source, double discount, String unit) {
        this(productId, name, qty, price, source, discount, unit, source == null ? 0x10 : 0);
    }
}
