/*
 * Case-sensitive Kotlin text checks: the substring, prefix and suffix tests each pass ignoreCase
 * false, and isBlank is true for empty or all-whitespace text.
 */
package text;

/** kotlin.text.StringsKt as these files name it. */
public final class StringUtils2 {
    private StringUtils2() {
    }

    public static boolean contains(CharSequence s, CharSequence other) {
        // Matches other anywhere in s, with case counted.
        return kotlin.text.StringsKt.contains(s, other, false);
    }

    public static boolean endsWith(String s, String suffix) {
        return kotlin.text.StringsKt.endsWith(s, suffix, false);
    }

    public static boolean isBlank(CharSequence s) {
        return kotlin.text.StringsKt.isBlank(s);
    }

    public static boolean startsWith(String s, String prefix) {
        return kotlin.text.StringsKt.startsWith(s, prefix, false);
    }
}
