/*
 * Immutable result that holds an updated count, a list and an error string that may be null. The
 * four-argument constructor picks a default for each argument from bits of a mask, then hands the
 * values to the three-argument constructor.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import support.Outlined;

public final class BulkResult {

    public final int updated;
    public final List before;

    public final String error;

    /** Bits of {@code mask} select the default for each argument: 0, an empty list, null. */
    public BulkResult(int i, ArrayList arrayList, String str, int mask) {
        // Example: mask 6 keeps i but replaces the list with the shared empty list and the error
        // with null. Mask 0 passes all three values through unchanged.
        this((mask & 1) != 0 ? 0 : i, (mask & 2) != 0 ? EmptyList.INSTANCE : arrayList, (mask & 4) != 0 ? null : str);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BulkResult)) {
            return false;
        }
        BulkResult bulkResult = (BulkResult) obj;
        if (this.updated != bulkResult.updated) {
            return false;
        }
        if (!Intrinsics.areEqual(this.before, bulkResult.before)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.error, bulkResult.error)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int m = Outlined.hashWith(Integer.hashCode(this.updated) * 31, 31, this.before);
        String str = this.error;
        // A null error adds 0, which keeps hashCode consistent with equals, since equals treats
        // two null errors as equal.
        return m + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("BulkResult(updated=");
        sb.append(this.updated);
        sb.append(", before=");
        sb.append(this.before);
        sb.append(", error=");
        return Outlined.finishWith(sb, this.error, ")");
    }

    public BulkResult(int i, List list, String str) {
        this.updated = i;
        this.before = list;
        this.error = str;
    }
}
