/*
 * Immutable value that holds one invite returned by the API, with equals, hashCode and toString
 * over all seven fields. The constructor takes a bit mask whose set bits replace the matching
 * arguments with defaults, so callers can supply only some of the fields.
 */
package app.ui2;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import support.Outlined;

/** Invite returned by the API: link, QR image, phone, permissions and expiry. */
public final class ApiInvite {
    public final long id;
    public final String url;
    public final String qrPng;
    public final String phone;
    public final List permissions;
    public final long expiresAt;
    public final String error;

    /**
     * Bit 1 is id, 2 url, 4 qrPng, 8 phone, 0x10 permissions, 0x20 expiresAt and 0x40 error; a set
     * bit puts zero, an empty string, an empty list or null in place of the argument. For example,
     * mask 0x41 sets id to 0 and error to null and takes the other five fields from the arguments.
     */
    public ApiInvite(long id, String url, String qrPng, String phone, List permissions, long expiresAt, String error, int mask) {
        this.id = (mask & 1) != 0 ? 0L : id;
        this.url = (mask & 2) != 0 ? "" : url;
        this.qrPng = (mask & 4) != 0 ? "" : qrPng;
        this.phone = (mask & 8) != 0 ? "" : phone;
        this.permissions = (mask & 0x10) != 0 ? EmptyList.INSTANCE : permissions;
        // The null checks run after the defaults are applied, so a null url passes when bit 2 is
        // set and fails when it is clear. expiresAt and error are not checked, and error may stay
        // null.
        Intrinsics.checkNotNullParameter(this.url, "url");
        Intrinsics.checkNotNullParameter(this.qrPng, "qrPng");
        Intrinsics.checkNotNullParameter(this.phone, "phone");
        Intrinsics.checkNotNullParameter(this.permissions, "permissions");
        this.expiresAt = (mask & 0x20) != 0 ? 0L : expiresAt;
        this.error = (mask & 0x40) != 0 ? null : error;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ApiInvite)) return false;
        ApiInvite that = (ApiInvite) obj;
        if (this.id != that.id) return false;
        if (!Intrinsics.areEqual(this.url, that.url)) return false;
        if (!Intrinsics.areEqual(this.qrPng, that.qrPng)) return false;
        if (!Intrinsics.areEqual(this.phone, that.phone)) return false;
        if (!Intrinsics.areEqual(this.permissions, that.permissions)) return false;
        if (this.expiresAt != that.expiresAt) return false;
        return Intrinsics.areEqual(this.error, that.error);
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31 through the support helpers; a
        // null error contributes 0.
        int hash = Long.hashCode(this.id);
        String error = this.error;
        return (error == null ? 0 : error.hashCode()) + Outlined.hashLong(this.expiresAt, (Outlined.hashWith(Outlined.hashWith(Outlined.hashWith(hash * 31, 31, this.url), 31, this.qrPng), 31, this.phone) + this.permissions.hashCode()) * 31, 31);
    }

    @Override
    public String toString() {
        return "ApiInvite(id=" + this.id + ", url=" + this.url + ", qrPng=" + this.qrPng + ", phone=" + this.phone + ", permissions=" + this.permissions + ", expiresAt=" + this.expiresAt + ", error=" + this.error + ")";
    }
}
