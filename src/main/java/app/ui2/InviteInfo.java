/*
 * Immutable holder for the details of a store invite: store name, phone, label, permissions list,
 * expiry, whether the invitee already has an account, and an optional error. A constructor bit
 * mask chooses which of the seven values fall back to defaults. The equals, hashCode and toString
 * methods all cover the same seven fields.
 */
package app.ui2;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import support.Outlined;

public final class InviteInfo {
    public final String storeName;
    public final String phone;
    public final String label;
    public final List permissions;
    public final long expiresAt;
    public final boolean existingUser;
    public final String error;

    // Each set bit in mask replaces the matching parameter with its default value.
    public InviteInfo(String storeName, String phone, String label, List permissions, long expiresAt, boolean existingUser, String error, int mask) {
        // Bits 1, 2 and 4 default the three strings to empty, and bit 8 defaults permissions to an
        // empty list; for example, mask 0x48 sets bits 8 and 0x40, giving empty permissions and a
        // null error while every other argument is kept as passed.
        if ((mask & 1) != 0) {
            storeName = "";
        }
        if ((mask & 2) != 0) {
            phone = "";
        }
        if ((mask & 4) != 0) {
            label = "";
        }
        if ((mask & 8) != 0) {
            permissions = CollectionsKt.emptyList();
        }
        // The primitive and nullable fields default differently: expiry becomes 0, existingUser
        // becomes false, and error becomes null, not an empty string.
        long expires = (mask & 0x10) != 0 ? 0L : expiresAt;
        boolean existing = (mask & 0x20) != 0 ? false : existingUser;
        String errorText = (mask & 0x40) != 0 ? null : error;
        this.storeName = storeName;
        this.phone = phone;
        this.label = label;
        this.permissions = permissions;
        this.expiresAt = expires;
        this.existingUser = existing;
        this.error = errorText;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InviteInfo)) {
            return false;
        }
        InviteInfo inviteInfo = (InviteInfo) other;
        // Two invites are equal only when all seven fields match; the string, list and nullable
        // error fields are compared with null-tolerant equality.
        return Intrinsics.areEqual(this.storeName, inviteInfo.storeName) && Intrinsics.areEqual(this.phone, inviteInfo.phone) && Intrinsics.areEqual(this.label, inviteInfo.label) && Intrinsics.areEqual(this.permissions, inviteInfo.permissions) && this.expiresAt == inviteInfo.expiresAt && this.existingUser == inviteInfo.existingUser && Intrinsics.areEqual(this.error, inviteInfo.error);
    }

    @Override
    public final int hashCode() {
        // The hash combines every field used by equals, so equal invites hash equally; a null
        // error contributes 0.
        return ((Boolean.hashCode(this.existingUser) + Outlined.hashLong(this.expiresAt, Outlined.hashWith(Outlined.hashWith(Outlined.hashWith(this.storeName.hashCode() * 31, 31, this.phone), 31, this.label), 31, this.permissions), 31)) * 31) + (this.error == null ? 0 : this.error.hashCode());
    }

    @Override
    public final String toString() {
        return Outlined.finishWith(new StringBuilder("InviteInfo(storeName=").append(this.storeName).append(", phone=").append(this.phone).append(", label=").append(this.label).append(", permissions=").append(this.permissions).append(", expiresAt=").append(this.expiresAt).append(", existingUser=").append(this.existingUser).append(", error="), this.error, ")");
    }
}
