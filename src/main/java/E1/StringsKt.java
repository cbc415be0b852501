package E1;

/** kotlin.text.StringsKt as these files name it (j0 = isBlank). */
public final class StringsKt {
    private StringsKt() {
    }

    public static boolean j0(CharSequence s) {
        return kotlin.text.StringsKt.isBlank(s);
    }
}
