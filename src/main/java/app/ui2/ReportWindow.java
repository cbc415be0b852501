/*
 * Immutable report window: a current period from..to, an earlier period prevFrom..prevTo, a label,
 * a range text, a day count and a compare flag. Only rangeText is checked for null. equals,
 * hashCode and toString cover all eight fields, so two windows match only when every bound, text,
 * count and flag is the same.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;
import support.Outlined;

/**
 * نافذة التقرير: الفترة الحالية والفترة السابقة للمقارنة.
 */
public final class ReportWindow {

    public final long from;
    public final long to;
    public final long prevFrom;
    public final long prevTo;
    /**
     * Not null-checked; equals compares it with the null-safe Intrinsics.areEqual.
     */
    public final String label;
    public final String rangeText;
    /**
     * Stored as given; nothing here derives it from from and to.
     */
    public final int days;
    /**
     * Stored as given; nothing here checks it against prevFrom and prevTo.
     */
    public final boolean canCompare;

    public ReportWindow(long from, long to, long prevFrom, long prevTo, String label, String rangeText, int days, boolean canCompare) {
        Intrinsics.checkNotNullParameter(rangeText, "rangeText");
        this.from = from;
        this.to = to;
        this.prevFrom = prevFrom;
        this.prevTo = prevTo;
        this.label = label;
        this.rangeText = rangeText;
        this.days = days;
        this.canCompare = canCompare;
    }

    @Override
    public final boolean equals(final java.lang.Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReportWindow)) {
            return false;
        }
        final ReportWindow reportWindow = (ReportWindow) obj;
        // The longs, the day count and the flag compare with ==, and the two strings with
        // Intrinsics.areEqual.
        return this.from == reportWindow.from && this.to == reportWindow.to && this.prevFrom == reportWindow.prevFrom && this.prevTo == reportWindow.prevTo && Intrinsics.areEqual(this.label, reportWindow.label) && Intrinsics.areEqual(this.rangeText, reportWindow.rangeText) && this.days == reportWindow.days && this.canCompare == reportWindow.canCompare;
    }

    @Override
    public final int hashCode() {
        // Uses the same eight fields as equals, so equal windows hash alike.
        return Boolean.hashCode(this.canCompare) + (Integer.hashCode(this.days) + Outlined.hashWith(Outlined.hashWith(Outlined.hashLong(this.prevTo, Outlined.hashLong(this.prevFrom, Outlined.hashLong(this.to, Long.hashCode(this.from) * 31, 31), 31), 31), 31, this.label), 31, this.rangeText)) * 31;
    }

    @Override
    public final java.lang.String toString() {
        final long from = this.from;
        final long to = this.to;
        final long prevFrom = this.prevFrom;
        final long prevTo = this.prevTo;
        final java.lang.String label = this.label;
        final java.lang.String rangeText = this.rangeText;
        final int days = this.days;
        final boolean canCompare = this.canCompare;
        // Writes each field as name=value, in declaration order, inside ReportWindow(...).
        final java.lang.StringBuilder sb = new java.lang.StringBuilder("ReportWindow(from=");
        sb.append(from);
        sb.append(", to=");
        sb.append(to);
        sb.append(", prevFrom=");
        sb.append(prevFrom);
        sb.append(", prevTo=");
        sb.append(prevTo);
        sb.append(", label=");
        sb.append(label);
        sb.append(", rangeText=");
        sb.append(rangeText);
        sb.append(", days=");
        sb.append(days);
        sb.append(", canCompare=");
        sb.append(canCompare);
        sb.append(")");
        return sb.toString();
    }
}
