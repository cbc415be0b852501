/*
 * Holds totals for a sales period and derives profits and margins from them. Gross profit is
 * revenue minus cost, net profit is gross profit minus expenses, and each margin is that profit as
 * a percent of revenue. count is stored and compared but not used in any of these calculations.
 */
package app.ui2;

import support.Outlined;

public final class SalesSummary {
    public final long revenue;
    public final long cost;
    public final long expenses;
    public final long count;

    public SalesSummary(long revenue, long cost, long expenses, long count) {
        this.revenue = revenue;
        this.cost = cost;
        this.expenses = expenses;
        this.count = count;
    }

    public final long grossProfit() {
        return this.revenue - this.cost;
    }

    public final long netProfit() {
        return grossProfit() - this.expenses;
    }

    public final double grossMarginPercent() {
        // Returns 0.0 when revenue is zero or negative instead of dividing. Revenue 1000, cost 600
        // and expenses 150 give gross profit 400 at 40.0 and net profit 250 at 25.0; a loss gives
        // a negative percent.
        return this.revenue > 0 ? (grossProfit() * 100.0) / this.revenue : 0.0;
    }

    public final double netMarginPercent() {
        return this.revenue > 0 ? (netProfit() * 100.0) / this.revenue : 0.0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SalesSummary)) return false;
        SalesSummary that = (SalesSummary) obj;
        if (this.revenue != that.revenue) return false;
        if (this.cost != that.cost) return false;
        if (this.expenses != that.expenses) return false;
        return this.count == that.count;
    }

    @Override
    public int hashCode() {
        int hash = Long.hashCode(this.revenue);
        return Long.hashCode(this.count) + Outlined.hashLong(this.expenses, Outlined.hashLong(this.cost, hash * 31, 31), 31);
    }

    @Override
    public String toString() {
        // Printed with the prefix Summary, not the class name.
        return "Summary(revenue=" + this.revenue + ", cost=" + this.cost + ", expenses=" + this.expenses + ", count=" + this.count + ")";
    }
}
