/*
 * Holds the member and invite lists plus a nullable error text, with value equality over all
 * three. The constructor takes a defaults bit mask so that callers can omit arguments.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.List;

import collections.EmptyLists;
import helpers.StringBuilders;
import kotlin.jvm.internal.Intrinsics;

public final class StaffList {
    public final List members;

    public final String error;

    public final List invites;

    /**
     * Example: defaults 5 (bits 1 and 4) gives empty members and a null error while invites keeps
     * the passed list. Bit 2 alone replaces only invites.
     */
    public StaffList(ArrayList members, ArrayList invites, String error, int defaults) {
        List inviteList = invites;
        List memberList = members;
        EmptyLists empty = EmptyLists.INSTANCE;
        // Each bit of defaults replaces an omitted argument with its default value.
        if((defaults & 1) != 0) {
            memberList = empty;
        }

        if((defaults & 2) != 0) {
            inviteList = empty;
        }

        // These checks run after the defaults are applied, so a null list is allowed when its bit
        // is set but throws otherwise.
        Intrinsics.checkNotNullParameter(memberList, "members");
        Intrinsics.checkNotNullParameter(inviteList, "invites");
        String errorText = (defaults & 4) != 0 ? null : error;
        this.members = memberList;
        this.invites = inviteList;
        this.error = errorText;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof StaffList)) {
            return false;
        } else {
            StaffList list = (StaffList)other;
            if(!Intrinsics.areEqual(this.members, list.members)) {
                return false;
            } else if(!Intrinsics.areEqual(this.invites, list.invites)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.error, list.error);
            }
        }
    }

    @Override
    public final int hashCode() {
        // error is the only field allowed to be null. It adds 0 to the hash when absent, which
        // matches equals treating two null errors as equal.
        int hash = StringBuilders.combineHash(this.members.hashCode() * 31, 31, this.invites);
        String error = this.error;
        return hash + (error == null ? 0 : error.hashCode());
    }

    @Override
    public final String toString() {
        return StringBuilders.appendEnd(new StringBuilder("StaffList(members=").append(this.members).append(", invites=").append(this.invites).append(", error="), this.error, ")");
    }
}
