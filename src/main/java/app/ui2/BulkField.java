/*
 * Immutable value holding a key, a label and a price flag, with equality, hash and text form all
 * built from those three fields.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;
import support.Outlined;

public final class BulkField {
    public final String key;
    public final String label;
    public final boolean price;

    public BulkField(String key, String label, boolean price) {
        this.key = key;
        this.label = label;
        this.price = price;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BulkField)) {
            return false;
        }
        BulkField bulkField = (BulkField) obj;
        // All three fields must match; the two strings are compared through Intrinsics.areEqual.
        return Intrinsics.areEqual(this.key, bulkField.key) && Intrinsics.areEqual(this.label, bulkField.label) && this.price == bulkField.price;
    }

    public final int hashCode() {
        // The key hash times 31 and the label go through Outlined.hashWith, and the flag's hash is
        // added, so equal fields give equal hashes as equals requires.
        return Boolean.hashCode(this.price) + Outlined.hashWith(this.key.hashCode() * 31, 31, this.label);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("BulkField(key=");
        sb.append(this.key);
        sb.append(", label=");
        sb.append(this.label);
        sb.append(", price=");
        sb.append(this.price);
        sb.append(")");
        return sb.toString();
    }
}
