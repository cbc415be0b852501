package app.text;

/** kotlin.text.StringsKt as these files name it (parseOrNull = toLongOrNull). */
public final class LongParser {
    private LongParser() {
    }

    public static Long parseOrNull(String s) {
        return kotlin.text.StringsKt.toLongOrNull(s);
    }
}
