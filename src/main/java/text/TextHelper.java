/*
 * Kotlin text searches, split and trim. contains and indexOfChar take the case flag from the
 * caller, while lastIndexOfChar and split are case-sensitive.
 */
package text;

import java.util.List;

/** kotlin.text.StringsKt as these files name it. */
public final class TextHelper {
    private TextHelper() {
    }

    public static boolean contains(CharSequence s, CharSequence other, boolean ignoreCase) {
        return kotlin.text.StringsKt.contains(s, other, ignoreCase);
    }

    /** indexOf(c, 0, ignoreCase) */
    public static int indexOfChar(CharSequence s, char c, boolean ignoreCase, int mask) {
        // Starts at index 0 and gives -1 when c is missing.
        return kotlin.text.StringsKt.indexOf(s, c, 0, ignoreCase);
    }

    public static int lastIndexOfChar(CharSequence s, char c) {
        return kotlin.text.StringsKt.lastIndexOf(s, c, s.length() - 1, false);
    }

    public static List<String> split(CharSequence s, char[] delimiters) {
        // Splits on any of the given characters with no limit, so an empty piece between two
        // adjacent delimiters is kept.
        return kotlin.text.StringsKt.split(s, delimiters, false, 0);
    }

    public static CharSequence trim(CharSequence s) {
        return kotlin.text.StringsKt.trim(s);
    }
}
