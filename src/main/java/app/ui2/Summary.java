/*
 * Counts of added, updated and skipped items plus a non-null list of error messages. equals
 * compares all four fields, and hashCode folds them in order with factor 31.
 */
package app.ui2;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class Summary {
    public final int added;
    public final int updated;
    public final int skipped;
    public final List<String> errors;

    public Summary(int added, int updated, int skipped, List<String> errors) {
        Intrinsics.checkNotNullParameter(errors, "errors");
        this.added = added;
        this.updated = updated;
        this.skipped = skipped;
        this.errors = errors;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Summary)) {
            return false;
        }
        Summary summary = (Summary) obj;
        return this.added == summary.added && this.updated == summary.updated && this.skipped == summary.skipped && Intrinsics.areEqual(this.errors, summary.errors);
    }

    public int hashCode() {
        // For example, added 1, updated 2, skipped 3 and an empty list (hash 1) give
        // ((1*31+2)*31+3)*31+1 = 31837.
        int hash = Integer.hashCode(this.added) * 31;
        int hash2 = (Integer.hashCode(this.updated) + hash) * 31;
        int hash3 = (Integer.hashCode(this.skipped) + hash2) * 31;
        return this.errors.hashCode() + hash3;
    }

    public String toString() {
        return "Summary(added=" + this.added + ", updated=" + this.updated + ", skipped=" + this.skipped + ", errors=" + this.errors + ")";
    }
}
