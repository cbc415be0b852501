/*
 * Value object for one report section: an area that may be null, a required title and insight, and
 * its list of tips, with equality, hashing and toString over all four fields.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import support.Outlined;

public final class Section {
    public final String area;
    public final String title;
    public final String insight;
    public final List tips;

    /**
     * title and insight throw on null, while area may be null and tips is stored as passed.
     */
    public Section(String area, String title, String insight, ArrayList tips) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(insight, "insight");
        this.area = area;
        this.title = title;
        this.insight = insight;
        this.tips = tips;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Section)) {
            return false;
        }
        Section section = (Section) obj;
        String otherArea = section.area;
        if (!Intrinsics.areEqual(this.area, otherArea)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, section.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.insight, section.insight)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tips, section.tips)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null area contributes 0. That value times 31 is folded with title and insight through
        // Outlined.hashWith, and the hash of tips is added last, which needs tips to be non-null.
        return this.tips.hashCode() + Outlined.hashWith(Outlined.hashWith((this.area == null ? 0 : this.area.hashCode()) * 31, 31, this.title), 31, this.insight);
    }

    @Override
    public final String toString() {
        return "Section(area=" + this.area + ", title=" + this.title + ", insight=" + this.insight + ", tips=" + this.tips + ")";
    }
}
