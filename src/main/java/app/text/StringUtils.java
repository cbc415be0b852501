/*
 * Static wrappers that let Java callers use Kotlin's StringsKt text functions with fixed
 * arguments.
 */
package app.text;

import java.util.List;

/** kotlin.text.StringsKt as these files name it. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNullOrBlank(CharSequence s) {
        // The null check runs first, so a null sequence counts as blank and never reaches isBlank.
        return s == null || kotlin.text.StringsKt.isBlank(s);
    }

    public static List<String> split(CharSequence s, String[] delimiters) {
        // ignoreCase false and limit 0 mean a case-sensitive split with no cap on parts: "a,,b"
        // split on "," gives "a", "", "b".
        return kotlin.text.StringsKt.split(s, delimiters, false, 0);
    }

    public static List<String> split(CharSequence s, char[] delimiters) {
        return kotlin.text.StringsKt.split(s, delimiters, false, 0);
    }

    public static String removePrefix(String s, CharSequence prefix) {
        // Kotlin returns s unchanged when it does not start with prefix.
        return kotlin.text.StringsKt.removePrefix(s, prefix);
    }
}
