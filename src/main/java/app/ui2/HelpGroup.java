/*
 * Immutable value holder that pairs a title with a list of phrases, with value-based equals,
 * hashCode and toString over both fields.
 */
package app.ui2;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class HelpGroup {
    public final String title;
    public final List phrases;

    public HelpGroup(String title, List phrases) {
        this.title = title;
        this.phrases = phrases;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HelpGroup)) {
            return false;
        }
        HelpGroup helpGroup = (HelpGroup) obj;
        String title = helpGroup.title;
        if (!Intrinsics.areEqual(this.title, title)) {
            return false;
        }
        // Uses list equality, so the phrases must match element by element and in the same order.
        if (!Intrinsics.areEqual(this.phrases, helpGroup.phrases)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the title hash times 31 with the phrases hash. Both fields must be non-null
        // here, while equals compares them null-safely.
        int i = this.title.hashCode() * 31;
        return this.phrases.hashCode() + i;
    }

    @Override
    public final String toString() {
        return "HelpGroup(title=" + this.title + ", phrases=" + this.phrases + ")";
    }
}
