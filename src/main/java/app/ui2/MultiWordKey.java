/*
 * An immutable value pairing a key string with a list of words. Equality and hashing cover both
 * fields, so it can be compared or used as a map key.
 */
package app.ui2;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class MultiWordKey {
    public final String key;
    public final List words;

    public MultiWordKey(String str, List list) {
        this.words = list;
        this.key = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MultiWordKey)) {
            return false;
        }
        MultiWordKey multiWordKey = (MultiWordKey) obj;
        // words uses List equality, so element order matters: [a, b] differs from [b, a].
        if (!Intrinsics.areEqual(this.words, multiWordKey.words)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.key, multiWordKey.key)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Equal objects get equal hashes because both fields feed the sum. hashCode calls into
        // both fields, so neither may be null.
        return this.key.hashCode() + (this.words.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Multi(words=" + this.words + ", key=" + this.key + ")";
    }
}
