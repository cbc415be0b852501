/*
 * Immutable pair of a title and a list of items, with value equality over both fields, so two
 * groups built from equal data compare and hash the same.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class Group {
    public final List items;
    public final String title;

    public Group(String title, List items) {
        this.title = title;
        this.items = items;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof Group)) {
            return false;
        } else {
            Group group = (Group)other;
            if(!Intrinsics.areEqual(this.title, group.title)) {
                return false;
            } else if(!Intrinsics.areEqual(this.items, group.items)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on both fields, so a null title or items list throws here even though
        // equals accepts nulls.
        return this.items.hashCode() + this.title.hashCode() * 31;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Group(title=");
        builder.append(this.title);
        builder.append(", items=");
        builder.append(this.items);
        builder.append(")");
        return builder.toString();
    }
}
