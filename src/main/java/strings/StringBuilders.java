/*
 * Joins pieces in argument order: five pieces into a String or a StringBuilder, or a string and an
 * int into a String.
 */
package strings;

/** Outlined string helpers of the app. */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static String buildLine(String a, Object b, String c, Object d, String e) {
        return a + b + c + d + e;
    }

    /**
     * Returns the builder unfinished, so a caller can append more before calling toString.
     */
    public static StringBuilder buildText(String a, Object b, String c, Object d, String e) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        sb.append(e);
        return sb;
    }

    public static String plus(String a, int b) {
        return a + b;
    }
}
