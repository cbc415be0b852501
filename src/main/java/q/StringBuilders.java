package q;

import com.google.android.gms.internal.ads.dF;

/** Outlined string helpers of the app. */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static String appendAndBuild(StringBuilder sb, Object a, String b) {
        return dF.j(sb, a, b);
    }
}
