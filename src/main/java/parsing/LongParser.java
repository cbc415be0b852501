package parsing;

/** kotlin.text.StringsKt as these files name it. */
public final class LongParser {
    private LongParser() {
    }

    public static Integer toIntOrNull(String s) {
        return kotlin.text.StringsKt.toIntOrNull(s);
    }
}
