package E1;

import java.util.ArrayList;
import java.util.List;
import kotlin.text.StringsKt;

/** kotlin.text.StringsKt under its shortened names. */
public final class g_2 {
    private g_2() {
    }

    /** split(delimiters) */
    public static List<String> C0(CharSequence s, char[] delimiters) {
        return StringsKt.split(s, delimiters, false, 0);
    }

    /** split(delimiters) */
    public static List<String> D0(CharSequence s, String[] delimiters) {
        return StringsKt.split(s, delimiters, false, 0);
    }

    /** substring(range) */
    public static String E0(String s, B1.c range) {
        return s.substring(range.i, range.j + 1);
    }

    /** take(n) */
    public static String H0(String s, int n) {
        return StringsKt.take(s, n);
    }

    /** trim() */
    public static CharSequence I0(CharSequence s) {
        return StringsKt.trim(s);
    }

    /** contains(other, ignoreCase) */
    public static boolean o0(CharSequence s, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(s, other, ignoreCase);
    }

    /** indexOf(c, 0, ignoreCase) */
    public static int s0(CharSequence s, char c, boolean ignoreCase, int mask) {
        return StringsKt.indexOf(s, c, 0, ignoreCase);
    }

    /** padStart(2, '0') */
    public static String w0(String s) {
        return StringsKt.padStart(s, 2, '0');
    }

    /**
     * rangesDelimitedBy(delimiters, ignoreCase, limit): the index ranges of the parts between the
     * delimiters; at each place the first delimiter of the array that matches there is taken.
     */
    public static List<B1.c> x0(CharSequence s, String[] delimiters, boolean ignoreCase, int limit) {
        String text = s.toString();
        List<B1.c> ranges = new ArrayList<>();
        int start = 0;
        int from = 0;
        while (limit <= 0 || ranges.size() < limit - 1) {
            int foundAt = -1;
            int foundLength = 0;
            for (int at = from; at <= text.length() && foundAt < 0; at++) {
                for (String delimiter : delimiters) {
                    if (text.regionMatches(ignoreCase, at, delimiter, 0, delimiter.length())) {
                        foundAt = at;
                        foundLength = delimiter.length();
                        break;
                    }
                }
            }
            if (foundAt < 0) {
                break;
            }
            ranges.add(new B1.c(start, foundAt - 1, 1));
            start = foundAt + foundLength;
            from = foundLength == 0 ? start + 1 : start;
        }
        ranges.add(new B1.c(start, text.length() - 1, 1));
        return ranges;
    }

    /** removePrefix(prefix) */
    public static String z0(String s, CharSequence prefix) {
        return StringsKt.removePrefix(s, prefix);
    }
}
