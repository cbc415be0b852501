/*
 * Immutable result holding a restored flag, a version number and an optional error text, with
 * value equality.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;
import support.Outlined;

public final class PullResult {
    public final boolean restored;
    public final int version;
    public final String error;

    /**
     * Each set bit in defaultsMask swaps its argument for a default: bit 1 makes restored false,
     * bit 2 makes version 0, and bit 4 makes error null; e.g. mask 6 keeps restored but gives
     * version 0 and a null error.
     */
    public PullResult(boolean restored, int version, String error, int defaultsMask) {
        restored = (defaultsMask & 1) != 0 ? false : restored;
        version = (defaultsMask & 2) != 0 ? 0 : version;
        error = (defaultsMask & 4) != 0 ? null : error;
        this.restored = restored;
        this.version = version;
        this.error = error;
    }

    public PullResult(boolean restored, int version, String error) {
        // Mask 0 keeps all three arguments exactly as passed.
        this(restored, version, error, 0);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PullResult)) {
            return false;
        }
        PullResult pullResult = (PullResult) obj;
        return this.restored == pullResult.restored && this.version == pullResult.version && Intrinsics.areEqual(this.error, pullResult.error);
    }

    public final int hashCode() {
        int hash = (Integer.hashCode(this.version) + (Boolean.hashCode(this.restored) * 31)) * 31;
        String str = this.error;
        // A null error adds 0, matching equals, which treats two null errors as equal.
        return hash + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("PullResult(restored=");
        sb.append(this.restored);
        sb.append(", version=");
        sb.append(this.version);
        sb.append(", error=");
        return Outlined.finishWith(sb, this.error, ")");
    }
}
