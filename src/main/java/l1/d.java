package l1;

/**
 * kotlin.Lazy under its shortened name, made for ArabicText.replacementRules: a() gives the value
 * of HighlightRules.modeTen (the rules built from ArabicText's tables), built once on first use.
 */
public final class d {
    private Object value;
    private boolean initialized;

    public synchronized Object a() {
        if (!initialized) {
            value = app.ui2.HighlightRules.modeTen.invoke();
            initialized = true;
        }
        return value;
    }
}
