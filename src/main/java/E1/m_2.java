package E1;

/** kotlin.text.StringsKt under its shortened name (e0 = toDoubleOrNull). */
public final class m_2 {
    private m_2() {
    }

    public static Double e0(String s) {
        return kotlin.text.StringsKt.toDoubleOrNull(s);
    }
}
