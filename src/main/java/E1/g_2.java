package E1;

import java.util.ArrayList;
import java.util.List;

/** kotlin.text.StringsKt under its shortened names. */
public final class g_2 {
    private g_2() {
    }

    /** substring(range) */
    public static String E0(String s, B1.c range) {
        return s.substring(range.i, range.j + 1);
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

}
