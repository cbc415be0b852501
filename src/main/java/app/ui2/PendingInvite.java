/*
 * Value holder for an invite: id, phone, label, permission list and expiry time, with equality,
 * hashing and text all built from these five fields.
 */
package app.ui2;

import helpers.StringBuilders;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import support.Outlined;

public final class PendingInvite {
    public final long expiresAt;
    public final long id;
    public final String label;
    public final List permissions;
    public final String phone;

    /**
     * Stores the arguments as given with no null checks; equals compares the object fields through
     * Intrinsics.areEqual, which accepts nulls.
     */
    public PendingInvite(long id, String phone, String label, List permissions, long expiresAt) {
        this.id = id;
        this.phone = phone;
        this.label = label;
        this.permissions = permissions;
        this.expiresAt = expiresAt;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof PendingInvite)) {
            return false;
        } else {
            PendingInvite invite = (PendingInvite)other;
            // The long fields are compared by value and the others in turn, stopping at the first
            // difference.
            if(this.id != invite.id) {
                return false;
            } else if(!Intrinsics.areEqual(this.phone, invite.phone)) {
                return false;
            } else if(!Intrinsics.areEqual(this.label, invite.label)) {
                return false;
            } else if(!Intrinsics.areEqual(this.permissions, invite.permissions)) {
                return false;
            } else {
                return this.expiresAt == invite.expiresAt;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the same order that equals checks them, each step given the factor
        // 31, with expiresAt added last. A field added to equals must be added here too, so that
        // equal invites keep equal hashes.
        return Long.hashCode(this.expiresAt) + StringBuilders.combineHash(Outlined.hashWith(Outlined.hashWith(Long.hashCode(this.id) * 31, 31, this.phone), 31, this.label), 31, this.permissions);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("PendingInvite(id=");
        builder.append(this.id);
        builder.append(", phone=");
        builder.append(this.phone);
        builder.append(", label=");
        builder.append(this.label);
        builder.append(", permissions=");
        builder.append(this.permissions);
        builder.append(", expiresAt=");
        builder.append(this.expiresAt);
        builder.append(")");
        return builder.toString();
    }
}
