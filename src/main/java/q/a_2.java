package q;

/** Outlined string and hash helpers of the app under a shortened name. */
public final class a_2 {
    private a_2() {
    }

    /** One hash step: (hash + value's hash) * multiplier. */
    public static int m(int hash, int multiplier, Object value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    public static String p(String a, Object b, String c) {
        return a + b + c;
    }

    public static String q(String a, Object b, String c, Object d, String e) {
        return a + b + c + d + e;
    }

    public static String r(StringBuilder sb, Object a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }
}
