/*
 * Static wrappers over Kotlin's StringsKt checks, with case sensitivity fixed for Java callers.
 */
package app.text;

/** kotlin.text.StringsKt as these files name it. */
public final class StringUtils2 {
    private StringUtils2() {
    }

    public static boolean isBlank(CharSequence s) {
        return kotlin.text.StringsKt.isBlank(s);
    }

    public static boolean isNullOrBlank(CharSequence s) {
        // A null sequence is blank here, while isBlank above hands null straight to Kotlin.
        return s == null || kotlin.text.StringsKt.isBlank(s);
    }

    public static boolean containsText(CharSequence s, CharSequence other) {
        // The false argument makes the match case-sensitive.
        return kotlin.text.StringsKt.contains(s, other, false);
    }

    public static boolean startsWith(String s, String prefix) {
        return kotlin.text.StringsKt.startsWith(s, prefix, false);
    }
}
