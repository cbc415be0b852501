package formatting;

/** Outlined string helpers of the app. */
public final class CountFormatter {
    private CountFormatter() {
    }

    public static void appendAll(StringBuilder sb, Object a, String b, Object c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }
}
