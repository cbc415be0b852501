package l1;

import app.ui2.HighlightRules;

/**
 * kotlin's lazy value under its shortened name, as ArabicText.replacementRules uses it: a() builds
 * the normalisation rules once (HighlightRules.modeTen) and keeps them.
 */
public final class d {
    private Object value;
    private boolean built;

    public synchronized Object a() {
        if (!built) {
            value = HighlightRules.modeTen.invoke();
            built = true;
        }
        return value;
    }
}
