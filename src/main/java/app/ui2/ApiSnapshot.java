/*
 * Immutable value holding a snapshot response: a version number, an optional JSON payload and
 * optional error text, with value-style equals, hashCode and toString.
 */
package app.ui2;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import support.Outlined;

public final class ApiSnapshot {
    public final String error;
    public final JSONObject snapshot;
    public final int version;

    /**
     * Each set bit in mask discards the matching argument for a default: bit 1 sets version to 0,
     * bit 2 sets snapshot to null and bit 4 sets error to null. Example: mask 5 keeps only the
     * JSON object.
     */
    public ApiSnapshot(int version, JSONObject jSONObject, String str, int mask) {
        version = (mask & 1) != 0 ? 0 : version;
        jSONObject = (mask & 2) != 0 ? null : jSONObject;
        str = (mask & 4) != 0 ? null : str;
        this.version = version;
        this.snapshot = jSONObject;
        this.error = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApiSnapshot)) {
            return false;
        }
        ApiSnapshot apiSnapshot = (ApiSnapshot) obj;
        if (this.version != apiSnapshot.version) {
            return false;
        }
        if (!Intrinsics.areEqual(this.snapshot, apiSnapshot.snapshot)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.error, apiSnapshot.error)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int hashCode = Integer.hashCode(this.version) * 31;
        JSONObject jSONObject = this.snapshot;
        // Fields combine in the order version, snapshot, error with multiplier 31, and a null
        // field adds 0. This matches equals, which treats two nulls as equal.
        int hashCode2 = (hashCode + (jSONObject == null ? 0 : jSONObject.hashCode())) * 31;
        String str = this.error;
        return hashCode2 + (str != null ? str.hashCode() : 0);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ApiSnapshot(version=");
        sb.append(this.version);
        sb.append(", snapshot=");
        sb.append(this.snapshot);
        sb.append(", error=");
        return Outlined.finishWith(sb, this.error, ")");
    }
}
