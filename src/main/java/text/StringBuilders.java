package text;

import support.Outlined;

/** Outlined string helpers of the app. */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static String appendAndBuild(StringBuilder sb, Object a, String b) {
        return Outlined.finishWith(sb, a, b);
    }
}
