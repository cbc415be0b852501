package E1;

/** kotlin.text.StringsKt under its shortened name (f0 = toIntOrNull). */
public final class n_2 {
    private n_2() {
    }

    public static Integer f0(String s) {
        return kotlin.text.StringsKt.toIntOrNull(s);
    }
}
