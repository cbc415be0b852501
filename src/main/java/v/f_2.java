package v;

/** Outlined string helpers of the app under a shortened name. */
public final class f_2 {
    private f_2() {
    }

    /** prefix + count + suffix */
    public static String b(int count, String prefix, String suffix) {
        return prefix + count + suffix;
    }

    public static StringBuilder c(StringBuilder sb, Object a, String b, Object c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb;
    }
}
