/*
 * Value type describing one feature by key, title, icon resource, pitch text and a list of
 * included items. equals compares all five fields. hashCode folds key, title, iconRes and pitch in
 * that order through Outlined.hashWith and then adds the list's hash, so equal features get equal
 * hashes.
 */
package app.ui2;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import support.Outlined;

public final class Feature {
    public final String key;
    public final int iconRes;
    public final List<String> inside;
    public final String pitch;
    public final String title;

    public Feature(String key, String title, int iconRes, String pitch, List<String> inside) {
        this.key = key;
        this.title = title;
        this.iconRes = iconRes;
        this.pitch = pitch;
        this.inside = inside;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Feature)) {
            return false;
        }
        Feature feature = (Feature) obj;
        return Intrinsics.areEqual(this.key, feature.key) && Intrinsics.areEqual(this.title, feature.title) && this.iconRes == feature.iconRes && Intrinsics.areEqual(this.pitch, feature.pitch) && Intrinsics.areEqual(this.inside, feature.inside);
    }

    public int hashCode() {
        // The title and pitch go through Outlined.hashWith, while key, iconRes and inside use
        // their own hashCode directly, so those three must not be null here.
        int hash = Outlined.hashWith(this.key.hashCode() * 31, 31, this.title);
        int hash2 = Outlined.hashWith((Integer.hashCode(this.iconRes) + hash) * 31, 31, this.pitch);
        return this.inside.hashCode() + hash2;
    }

    public String toString() {
        return "Feature(key=" + this.key + ", title=" + this.title + ", iconRes=" + this.iconRes + ", pitch=" + this.pitch + ", inside=" + this.inside + ")";
    }
}
