package app.ui2;

import com.google.android.gms.internal.ads.dF;

import runtime.Checks;

public final class SaleLine {
    public final long productId;
    /**
     * qty is a double, so fractional quantities are allowed; total may be null.
     */
    public final double qty;
    public final long price, cost;
    public final Long total;

    public SaleLine(long p, double q, long pr, long c, Long t) {
        this.productId = p;
        this.qty = q;
        this.price = pr;
        this.cost = c;
        this.total = t;
    }

    @Override public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SaleLine)) return false;
        SaleLine s = (SaleLine) o;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0. This keeps
        // equals consistent with the bit-based double hash.
        return productId == s.productId &&
                Double.compare(qty, s.qty) == 0 &&
                price == s.price &&
                cost == s.cost &&
                Checks.areEqual(total, s.total);
    }

    @Override public final int hashCode() {
        int result = Long.hashCode(productId) * 31;
        result = dF.a(qty, result, 31);
        result = dF.d(price, result, 31);
        result = dF.d(cost, result, 31);
        result = result + (total == null ? 0 : total.hashCode());
        return result;
    }

    @Override public final String toString() {
        return "SaleLine(productId=" + productId + ", qty=" + qty +
                ", price=" + price + ", cost=" + cost + ", total=" + total + ")";
    }
}
