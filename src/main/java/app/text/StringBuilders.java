/*
 * Finishes a StringBuilder with trailing values and returns its text. Three methods hand the
 * builder to Outlined.finishWith, and appendFourAndBuild appends its four arguments itself, in
 * order.
 */
package app.text;

import support.Outlined;

/** Outlined string helpers of the app. */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static String appendAndBuild(StringBuilder sb, Object a, String b) {
        return Outlined.finishWith(sb, a, b);
    }

    public static String build(StringBuilder sb, Object a, String b) {
        return Outlined.finishWith(sb, a, b);
    }

    public static String appendTwoAndBuild(StringBuilder sb, Object a, String b) {
        return Outlined.finishWith(sb, a, b);
    }

    public static String appendFourAndBuild(StringBuilder sb, Object a, String b, Object c, String d) {
        // Appending mutates the caller's builder, so it still holds the added text after the call.
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }
}
