/*
 * Forwards to Kotlin's string functions. Every call that takes a case flag passes false except
 * indexOf, which passes the caller's flag through.
 */
package text;

/** kotlin.text.StringsKt as these files name it. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean endsWith(String s, String suffix) {
        return kotlin.text.StringsKt.endsWith(s, suffix, false);
    }

    /** indexOf(c, 0, ignoreCase) */
    public static int indexOf(CharSequence s, char c, boolean ignoreCase, int mask) {
        // Always searches from index 0, and gives -1 when c is absent.
        return kotlin.text.StringsKt.indexOf(s, c, 0, ignoreCase);
    }

    public static boolean isBlank(CharSequence s) {
        return kotlin.text.StringsKt.isBlank(s);
    }

    public static int lastIndexOf(CharSequence s, char c) {
        // Searches backward from the last character, so the last occurrence is the one found.
        return kotlin.text.StringsKt.lastIndexOf(s, c, s.length() - 1, false);
    }

    /** replace(oldValue, "") */
    public static String replace(String s, String oldValue) {
        // Removes every occurrence of oldValue by replacing it with an empty replacement.
        return kotlin.text.StringsKt.replace(s, oldValue, "", false);
    }

    public static String replace(String s, String oldValue, String newValue) {
        return kotlin.text.StringsKt.replace(s, oldValue, newValue, false);
    }

    public static String replaceChar(String s, char oldChar, char newChar) {
        return kotlin.text.StringsKt.replace(s, oldChar, newChar, false);
    }

    public static boolean startsWith(String s, String prefix) {
        return kotlin.text.StringsKt.startsWith(s, prefix, false);
    }

    public static String take(String s, int n) {
        // Keeps at most the first n characters; Kotlin's take throws IllegalArgumentException for
        // a negative n.
        return kotlin.text.StringsKt.take(s, n);
    }

    public static CharSequence trim(CharSequence s) {
        return kotlin.text.StringsKt.trim(s);
    }
}
