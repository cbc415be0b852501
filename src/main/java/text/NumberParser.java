/*
 * Parses text to doubles in two ways: strictly, which throws on bad input, or leniently, which
 * gives null.
 */
package text;

/** kotlin.text.StringsKt as these files name it. */
public final class NumberParser {
    private NumberParser() {
    }

    public static double parseDouble(String s) {
        // Throws NumberFormatException on malformed text such as "12,5", so callers must catch it
        // or check first.
        return Double.parseDouble(s);
    }

    public static Double toDoubleOrNull(String s) {
        return kotlin.text.StringsKt.toDoubleOrNull(s);
    }
}
