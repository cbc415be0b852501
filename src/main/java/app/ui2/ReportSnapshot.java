/*
 * Holds one finished analytics report as an immutable value. It covers sales summaries for the
 * current and previous window, along with inventory, product, expense, chart, customer, idle-stock
 * and debt figures. Every field is final and set once in the constructor. equals, hashCode and
 * toString each cover every field in declaration order, so two snapshots compare equal only when
 * every figure matches. Apart from top, the lists are untyped, so their element types depend on
 * the code that builds them.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import support.Outlined;

// Full analytics snapshot.
public final class ReportSnapshot {
    public final String key;
    public final int version;
    public final ReportWindow window;
    public final SalesSummary summary;
    public final SalesSummary prevSummary;
    public final CostQuality quality;
    public final int uncosted;
    public final double items;
    public final InventoryStats inventory;
    public final List<TopProduct> top;
    public final List low;
    public final List expenses;
    public final List chartSales;
    public final List chartProfit;
    public final List stockByUnit;
    public final int unpriced;
    public final long discounts;
    public final List hours;
    public final List weekdays;
    public final List customers;
    public final List expenseGroups;
    public final List idle;
    public final int idleCount;
    public final long idleValue;
    public final List products;
    /**
     * bestDay is the only field that hashCode allows to be null, and it hashes a null bestDay as
     * 0.
     */
    public final DayPoint bestDay;
    public final long debtOpen;
    public final long debtOverdue;
    public final int debtOverdueCount;
    public final long debtWeek;
    public final List noWholesale;

    /**
     * Stores each argument as given, with no copying or checks. The lists are kept by reference,
     * so a caller that changes one after construction also changes this snapshot's equals and
     * hashCode results. Several parameters are declared ArrayList while the matching fields are
     * List, so callers must pass ArrayList there.
     */
    public ReportSnapshot(String key, int version, ReportWindow window, SalesSummary summary, SalesSummary prevSummary,
                          CostQuality quality, int uncosted, double items, InventoryStats inventory, List top,
                          ArrayList low, ArrayList expenses, ArrayList chartSales, ArrayList chartProfit,
                          ArrayList stockByUnit, int unpriced, long discounts, ArrayList hours, ArrayList weekdays,
                          ArrayList customers, ArrayList expenseGroups, List idle, int idleCount, long idleValue,
                          ArrayList products, DayPoint bestDay, long debtOpen, long debtOverdue, int debtOverdueCount,
                          long debtWeek, List noWholesale) {
        this.key = key;
        this.version = version;
        this.window = window;
        this.summary = summary;
        this.prevSummary = prevSummary;
        this.quality = quality;
        this.uncosted = uncosted;
        this.items = items;
        this.inventory = inventory;
        this.top = top;
        this.low = low;
        this.expenses = expenses;
        this.chartSales = chartSales;
        this.chartProfit = chartProfit;
        this.stockByUnit = stockByUnit;
        this.unpriced = unpriced;
        this.discounts = discounts;
        this.hours = hours;
        this.weekdays = weekdays;
        this.customers = customers;
        this.expenseGroups = expenseGroups;
        this.idle = idle;
        this.idleCount = idleCount;
        this.idleValue = idleValue;
        this.products = products;
        this.bestDay = bestDay;
        this.debtOpen = debtOpen;
        this.debtOverdue = debtOverdue;
        this.debtOverdueCount = debtOverdueCount;
        this.debtWeek = debtWeek;
        this.noWholesale = noWholesale;
    }

    /**
     * Starts with the cheap identity test, then compares fields in declaration order and stops at
     * the first mismatch. Reference fields go through Intrinsics.areEqual, which treats two nulls
     * as equal.
     */
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ReportSnapshot)) return false;
        ReportSnapshot o = (ReportSnapshot) other;
        if (!Intrinsics.areEqual(key, o.key)) return false;
        if (version != o.version) return false;
        if (!Intrinsics.areEqual(window, o.window)) return false;
        if (!Intrinsics.areEqual(summary, o.summary)) return false;
        if (!Intrinsics.areEqual(prevSummary, o.prevSummary)) return false;
        if (!Intrinsics.areEqual(quality, o.quality)) return false;
        if (uncosted != o.uncosted) return false;
        // Double.compare is used rather than ==, so NaN equals NaN while 0.0 and -0.0 count as
        // different, which matches how a boxed Double compares.
        if (Double.compare(items, o.items) != 0) return false;
        if (!Intrinsics.areEqual(inventory, o.inventory)) return false;
        if (!Intrinsics.areEqual(top, o.top)) return false;
        if (!Intrinsics.areEqual(low, o.low)) return false;
        if (!Intrinsics.areEqual(expenses, o.expenses)) return false;
        if (!Intrinsics.areEqual(chartSales, o.chartSales)) return false;
        if (!Intrinsics.areEqual(chartProfit, o.chartProfit)) return false;
        if (!Intrinsics.areEqual(stockByUnit, o.stockByUnit)) return false;
        if (unpriced != o.unpriced) return false;
        if (discounts != o.discounts) return false;
        if (!Intrinsics.areEqual(hours, o.hours)) return false;
        if (!Intrinsics.areEqual(weekdays, o.weekdays)) return false;
        if (!Intrinsics.areEqual(customers, o.customers)) return false;
        if (!Intrinsics.areEqual(expenseGroups, o.expenseGroups)) return false;
        if (!Intrinsics.areEqual(idle, o.idle)) return false;
        if (idleCount != o.idleCount) return false;
        if (idleValue != o.idleValue) return false;
        if (!Intrinsics.areEqual(products, o.products)) return false;
        if (!Intrinsics.areEqual(bestDay, o.bestDay)) return false;
        if (debtOpen != o.debtOpen) return false;
        if (debtOverdue != o.debtOverdue) return false;
        if (debtOverdueCount != o.debtOverdueCount) return false;
        if (debtWeek != o.debtWeek) return false;
        if (!Intrinsics.areEqual(noWholesale, o.noWholesale)) return false;
        return true;
    }

    /**
     * Folds each field into a running value and multiplies it by 31 after each step, in the same
     * order that equals compares them, so equal snapshots always hash alike. Example: a key hash
     * of 2 gives 62, and a version of 3 then gives (3 + 62) * 31 = 2015. hashCode is called
     * directly on every reference field except bestDay, so a null in any of those throws
     * NullPointerException here, even though equals accepts it.
     */
    public final int hashCode() {
        int h = key.hashCode() * 31;
        h = (Integer.hashCode(version) + h) * 31;
        h = (window.hashCode() + h) * 31;
        h = (summary.hashCode() + h) * 31;
        h = (prevSummary.hashCode() + h) * 31;
        h = (quality.hashCode() + h) * 31;
        h = (Integer.hashCode(uncosted) + h) * 31;
        // The double and long fields are mixed in by the Outlined helpers, which receive the
        // running value and 31 in place of the inline pattern.
        h = Outlined.hashDouble(items, h, 31);
        h = (inventory.hashCode() + h) * 31;
        h = (top.hashCode() + h) * 31;
        h = (low.hashCode() + h) * 31;
        h = (expenses.hashCode() + h) * 31;
        h = (chartSales.hashCode() + h) * 31;
        h = (chartProfit.hashCode() + h) * 31;
        h = (stockByUnit.hashCode() + h) * 31;
        h = (Integer.hashCode(unpriced) + h) * 31;
        h = Outlined.hashLong(discounts, h, 31);
        h = (hours.hashCode() + h) * 31;
        h = (weekdays.hashCode() + h) * 31;
        h = (customers.hashCode() + h) * 31;
        h = (expenseGroups.hashCode() + h) * 31;
        h = (idle.hashCode() + h) * 31;
        h = (Integer.hashCode(idleCount) + h) * 31;
        h = Outlined.hashLong(idleValue, h, 31);
        h = (products.hashCode() + h) * 31;
        h = (h + (bestDay == null ? 0 : bestDay.hashCode())) * 31;
        h = Outlined.hashLong(debtOpen, h, 31);
        h = Outlined.hashLong(debtOverdue, h, 31);
        h = (Integer.hashCode(debtOverdueCount) + h) * 31;
        h = Outlined.hashLong(debtWeek, h, 31);
        // The last field is added without the trailing multiply, which ends the chain.
        return noWholesale.hashCode() + h;
    }

    /**
     * Names every field in declaration order. Lists print through their own toString, so large
     * reports give long strings.
     */
    public final String toString() {
        return "ReportSnapshot(key=" + key + ", version=" + version + ", window=" + window + ", summary=" + summary + ", prevSummary=" + prevSummary + ", quality=" + quality + ", uncosted=" + uncosted + ", items=" + items + ", inventory=" + inventory + ", top=" + top + ", low=" + low + ", expenses=" + expenses + ", chartSales=" + chartSales + ", chartProfit=" + chartProfit + ", stockByUnit=" + stockByUnit + ", unpriced=" + unpriced + ", discounts=" + discounts + ", hours=" + hours + ", weekdays=" + weekdays + ", customers=" + customers + ", expenseGroups=" + expenseGroups + ", idle=" + idle + ", idleCount=" + idleCount + ", idleValue=" + idleValue + ", products=" + products + ", bestDay=" + bestDay + ", debtOpen=" + debtOpen + ", debtOverdue=" + debtOverdue + ", debtOverdueCount=" + debtOverdueCount + ", debtWeek=" + debtWeek + ", noWholesale=" + noWholesale + ")";
    }
}
