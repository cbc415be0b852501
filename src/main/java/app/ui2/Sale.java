/*
 * Immutable sale record holding id, ts, total, costTotal, customer, note and two nullable Long
 * references. Equality, hashing and text output cover all eight fields.
 */
package app.ui2;

import runtime.Checks;
import support.Outlined;

public final class Sale {
    public final long id, ts, total, costTotal;
    public final String customer, note;
    public final Long refId, refTs;

    /**
     * Argument order is id, ts, total, costTotal, customer, note, refId, refTs; the last two may
     * be null.
     */
    public Sale(long i, long t, long to, long c, String cu, String n, Long r, Long r2) {
        this.id = i; this.ts = t; this.total = to; this.costTotal = c;
        this.customer = cu; this.note = n; this.refId = r; this.refTs = r2;
    }

    @Override public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Sale)) return false;
        Sale s = (Sale) o;
        return id == s.id && ts == s.ts && total == s.total && costTotal == s.costTotal &&
                Checks.areEqual(customer, s.customer) && Checks.areEqual(note, s.note) &&
                Checks.areEqual(refId, s.refId) && Checks.areEqual(refTs, s.refTs);
    }

    @Override public final int hashCode() {
        int result = Long.hashCode(id) * 31;
        result = Outlined.hashLong(ts, result, 31);
        result = Outlined.hashLong(total, result, 31);
        result = Outlined.hashWith(Outlined.hashWith(Outlined.hashLong(costTotal, result, 31), 31, customer), 31, note);
        // Each optional reference adds 0 when null. refId is multiplied once more, so swapping
        // distinct refId and refTs values changes the hash.
        result = (result + (refId == null ? 0 : refId.hashCode())) * 31;
        result = result + (refTs == null ? 0 : refTs.hashCode());
        return result;
    }

    @Override public final String toString() {
        return "Sale(id=" + id + ", ts=" + ts + ", total=" + total + ", costTotal=" + costTotal +
                ", customer=" + customer + ", note=" + note + ", refId=" + refId + ", refTs=" + refTs + ")";
    }
}
