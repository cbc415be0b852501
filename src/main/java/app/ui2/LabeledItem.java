/*
 * Holds a key, label and hint with value equality over all three fields, plus a matching hash and
 * a readable toString.
 */
package app.ui2;

import app.text.StringBuilders;
import kotlin.jvm.internal.Intrinsics;
import support.Outlined;

public final class LabeledItem {

    public final String key;
    public final String label;
    public final String hint;

    public LabeledItem(String key, String label, String hint) {
        super();
        this.key = key;
        this.label = label;
        this.hint = hint;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LabeledItem)) {
            return false;
        }
        LabeledItem item = (LabeledItem)other;
        if(!Intrinsics.areEqual(this.key, item.key)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.label, item.label)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.hint, item.hint)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds key, label and hint with the multiplier 0x1F (31), so items that are equal under
        // equals produce equal hashes.
        return this.hint.hashCode() + Outlined.hashWith(this.key.hashCode() * 0x1F, 0x1F, this.label);
    }

    @Override
    public String toString() {
        return StringBuilders.build(new StringBuilder("Item(key=").append(this.key).append(", label=").append(this.label).append(", hint="), this.hint, ")");
    }
}
