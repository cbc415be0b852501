/*
 * Immutable result of a staff invoice call: invoice id, version, total and an optional error, with
 * value-style equals, hashCode and toString.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;
import support.Outlined;

public final class StaffInvoice {
    public final String error;
    public final long invoiceId;
    public final long total;
    public final int version;

    /**
     * Set bits in mask replace arguments with defaults: bit 1 zeroes invoiceId, bit 2 zeroes
     * version, bit 4 zeroes total and bit 8 sets error to null. Example: mask 9 keeps only version
     * and total.
     */
    public StaffInvoice(long invoiceId, int version, long total, String str, int mask) {
        invoiceId = (mask & 1) != 0 ? 0L : invoiceId;
        version = (mask & 2) != 0 ? 0 : version;
        total = (mask & 4) != 0 ? 0L : total;
        str = (mask & 8) != 0 ? null : str;
        this.invoiceId = invoiceId;
        this.version = version;
        this.total = total;
        this.error = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StaffInvoice)) {
            return false;
        }
        StaffInvoice staffInvoice = (StaffInvoice) obj;
        if (this.invoiceId != staffInvoice.invoiceId) {
            return false;
        }
        if (this.version != staffInvoice.version) {
            return false;
        }
        if (this.total != staffInvoice.total) {
            return false;
        }
        if (!Intrinsics.areEqual(this.error, staffInvoice.error)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int hashCode = Long.hashCode(this.invoiceId) * 31;
        // Fields are folded in the order invoiceId, version, total, error with multiplier 31. A
        // null error adds 0, consistent with equals.
        int combined = Outlined.hashLong(this.total, (Integer.hashCode(this.version) + hashCode) * 31, 31);
        String str = this.error;
        return combined + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        // The text starts with "ApiStaffInvoice(", not the class name, so log searches must use
        // that prefix.
        StringBuilder sb = new StringBuilder("ApiStaffInvoice(invoiceId=");
        sb.append(this.invoiceId);
        sb.append(", version=");
        sb.append(this.version);
        sb.append(", total=");
        sb.append(this.total);
        sb.append(", error=");
        return Outlined.finishWith(sb, this.error, ")");
    }
}
