/*
 * Value holder for one staff entry: two long ids, several phone fields, email, label, permission
 * list, status text and creation time. equals, hashCode and toString each cover all ten fields in
 * constructor order. A field that is added or removed must be changed in all three, so that equal
 * members keep equal hashes.
 */
package app.ui2;

import helpers.StringBuilders;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import support.Outlined;

public final class StaffMember {
    public final long createdAt;
    public final String email;
    public final long id;
    public final String invitedPhone;
    public final String joinedPhone;
    public final String label;
    public final List permissions;
    public final String phone;
    public final String status;
    public final long userId;

    /**
     * Arguments are stored as given and none is null-checked; equals still accepts null object
     * fields through Intrinsics.areEqual.
     */
    public StaffMember(long id, long userId, String phone, String email, String label, List permissions, String status, String invitedPhone, String joinedPhone, long createdAt) {
        this.id = id;
        this.userId = userId;
        this.phone = phone;
        this.email = email;
        this.label = label;
        this.permissions = permissions;
        this.status = status;
        this.invitedPhone = invitedPhone;
        this.joinedPhone = joinedPhone;
        this.createdAt = createdAt;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof StaffMember)) {
            return false;
        } else {
            StaffMember member = (StaffMember)other;
            // The two long ids are compared first, then the remaining fields in constructor order,
            // stopping at the first mismatch.
            if(this.id != member.id) {
                return false;
            } else if(this.userId != member.userId) {
                return false;
            } else if(!Intrinsics.areEqual(this.phone, member.phone)) {
                return false;
            } else if(!Intrinsics.areEqual(this.email, member.email)) {
                return false;
            } else if(!Intrinsics.areEqual(this.label, member.label)) {
                return false;
            } else if(!Intrinsics.areEqual(this.permissions, member.permissions)) {
                return false;
            } else if(!Intrinsics.areEqual(this.status, member.status)) {
                return false;
            } else if(!Intrinsics.areEqual(this.invitedPhone, member.invitedPhone)) {
                return false;
            } else if(!Intrinsics.areEqual(this.joinedPhone, member.joinedPhone)) {
                return false;
            } else {
                return this.createdAt == member.createdAt;
            }
        }
    }

    @Override
    public final int hashCode() {
        int hash = Long.hashCode(this.id) * 31;
        // Read from the innermost call outward: userId joins id's hash first, then phone, email,
        // label, permissions, status, invitedPhone and joinedPhone, each with the factor 31.
        hash = Outlined.hashWith(Outlined.hashWith(Outlined.hashWith(StringBuilders.combineHash(Outlined.hashWith(Outlined.hashWith(Outlined.hashWith(Outlined.hashLong(this.userId, hash, 31), 31, this.phone), 31, this.email), 31, this.label), 31, this.permissions), 31, this.status), 31, this.invitedPhone), 31, this.joinedPhone);
        // createdAt is added last, without a further factor.
        return Long.hashCode(this.createdAt) + hash;
    }

    @Override
    public final String toString() {
        // Lists every field as name=value in constructor order; null fields print as null.
        StringBuilder builder = new StringBuilder("StaffMember(id=");
        builder.append(this.id);
        builder.append(", userId=");
        builder.append(this.userId);
        builder.append(", phone=");
        builder.append(this.phone);
        builder.append(", email=");
        builder.append(this.email);
        builder.append(", label=");
        builder.append(this.label);
        builder.append(", permissions=");
        builder.append(this.permissions);
        builder.append(", status=");
        builder.append(this.status);
        builder.append(", invitedPhone=");
        builder.append(this.invitedPhone);
        builder.append(", joinedPhone=");
        builder.append(this.joinedPhone);
        builder.append(", createdAt=");
        builder.append(this.createdAt);
        builder.append(")");
        return builder.toString();
    }
}
