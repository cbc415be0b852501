package E1;

/** kotlin.text.StringsKt under its shortened names (j0 = isBlank, n0 = startsWith, h0 = endsWith, m0 = replace). */
public final class o_2 {
    private o_2() {
    }

    public static boolean j0(CharSequence s) {
        return kotlin.text.StringsKt.isBlank(s);
    }

    public static boolean n0(String s, String prefix) {
        return kotlin.text.StringsKt.startsWith(s, prefix, false);
    }

    public static boolean h0(String s, String suffix) {
        return kotlin.text.StringsKt.endsWith(s, suffix, false);
    }

    public static String m0(String s, String oldValue, String newValue) {
        return kotlin.text.StringsKt.replace(s, oldValue, newValue, false);
    }
}
