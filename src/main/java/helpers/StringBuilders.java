/*
 * Static string helpers: appendEnd and combineHash forward to Outlined, and the others put their
 * arguments together in the order given.
 */
package helpers;

import support.Outlined;

/** Outlined string helpers of the app. */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static String appendEnd(StringBuilder sb, Object a, String b) {
        return Outlined.finishWith(sb, a, b);
    }

    /** One hash step: (hash + value's hash) * multiplier. */
    public static int combineHash(int hash, int multiplier, Object value) {
        return Outlined.hashWith(hash, multiplier, value);
    }

    /**
     * Java string concatenation writes a null b as "null".
     */
    public static String concat(String a, Object b, String c) {
        return a + b + c;
    }

    /**
     * Appends onto the caller's builder, so its earlier content stays at the front of the returned
     * string and the builder keeps the added text.
     */
    public static String joinParts(StringBuilder sb, Object a, String b, Object c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    /**
     * Returns the builder rather than a string, so a caller can keep appending before it builds.
     */
    public static StringBuilder startParts(String a, Object b, String c, Object d, String e) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        sb.append(e);
        return sb;
    }
}
