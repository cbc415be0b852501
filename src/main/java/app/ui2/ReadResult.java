/*
 * Result holder with optional sheet data and an optional error string. Equality and hashCode treat
 * a null in either field as a regular value, with a null field contributing 0 to the hash.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;

public final class ReadResult {
    public final SheetData data;
    public final String error;

    // Bit 1 of mask leaves data unset, bit 2 leaves error unset.
    public ReadResult(SheetData data, String error, int mask) {
        // For example, mask 3 produces a result with both fields null whatever was passed, and
        // mask 0 keeps both arguments.
        data = (mask & 1) != 0 ? null : data;
        String error2 = (mask & 2) != 0 ? null : error;
        this.data = data;
        this.error = error2;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReadResult)) {
            return false;
        }
        ReadResult readResult = (ReadResult) obj;
        if (!Intrinsics.areEqual(this.data, readResult.data)) {
            return false;
        }
        return Intrinsics.areEqual(this.error, readResult.error);
    }

    public int hashCode() {
        SheetData sheetData = this.data;
        int hash = (sheetData == null ? 0 : sheetData.hashCode()) * 31;
        String str = this.error;
        return hash + (str != null ? str.hashCode() : 0);
    }

    public String toString() {
        return "ReadResult(data=" + this.data + ", error=" + this.error + ")";
    }
}
