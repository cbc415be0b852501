/*
 * Concatenates three pieces, or hands five pieces to the builder helper so the caller can keep
 * appending.
 */
package strings;

/** Outlined string helpers of the app. */
public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(String a, Object b, String c) {
        return a + b + c;
    }

    public static StringBuilder concatBuilder(String a, Object b, String c, Object d, String e) {
        return StringBuilders.buildText(a, b, c, d, e);
    }
}
