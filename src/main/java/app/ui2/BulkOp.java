/*
 * Immutable key and label pair with value equality: two instances are equal only when both strings
 * match.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;
import support.Outlined;

public final class BulkOp {
    public final String key;
    public final String label;

    public BulkOp(String key, String label) {
        this.key = key;
        this.label = label;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BulkOp)) {
            return false;
        }
        BulkOp bulkOp = (BulkOp) obj;
        return Intrinsics.areEqual(this.key, bulkOp.key) && Intrinsics.areEqual(this.label, bulkOp.label);
    }

    public final int hashCode() {
        // Key hash times 31 plus label hash; e.g. hashes 1 and 2 give 33, while swapped they give
        // 63.
        return this.label.hashCode() + (this.key.hashCode() * 31);
    }

    public final String toString() {
        return Outlined.finishWith(new StringBuilder("BulkOp(key=").append(this.key).append(", label="), this.label, ")");
    }
}
