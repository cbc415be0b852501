/*
 * Holds one day's revenue and profit under a key, with value equality and hashing over those three
 * fields.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;
import support.Outlined;

/** Revenue and profit of one day, identified by its key. */
public final class DayPoint {
    public final String key;
    public final long revenue;
    public final long profit;

    /**
     * Argument order differs from field order: revenue and profit come first and key comes last.
     */
    public DayPoint(long revenue, long profit, String key) {

        this.key = key;
        this.revenue = revenue;
        this.profit = profit;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DayPoint)) {
            return false;
        }
        DayPoint dayPoint = (DayPoint) other;
        String str = dayPoint.key;
        if (!Intrinsics.areEqual(this.key, str)) {
            return false;
        }
        if (Intrinsics.areEqual("", "")) {
            return this.revenue == dayPoint.revenue && this.profit == dayPoint.profit;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash reads only key, revenue and profit, the same fields equals compares, so equal
        // points hash alike; a null key makes this throw.
        return Long.hashCode(this.profit) + Outlined.hashLong(this.revenue, this.key.hashCode() * 961, 31);
    }

    @Override
    public final String toString() {
        String str = this.key;
        long revenue = this.revenue;
        long profit = this.profit;
        StringBuilder sb = new StringBuilder("DayPoint(key=");
        sb.append(str);
        sb.append(", label=");
        sb.append("");
        sb.append(", revenue=");
        sb.append(revenue);
        sb.append(", profit=");
        sb.append(profit);
        sb.append(")");
        return sb.toString();
    }
}
