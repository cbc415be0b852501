package app.strings;

import support.Outlined;

/** Outlined string helpers of the app. */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static String appendLast(StringBuilder sb, Object a, String b) {
        return Outlined.finishWith(sb, a, b);
    }

    /** The cast of a key listener of the view; no class of the app is one, so any listener fails it. */
    public static void checkCast(Object listener) {
        if (listener != null) {
            throw new ClassCastException(listener.getClass().getName());
        }
    }

    public static String concat(String a, Object b, String c) {
        return a + b + c;
    }

    public static String concat(StringBuilder sb, Object a, Object b, Object c, Object d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    public static String join(String a, Object b, String c, Object d, String e) {
        return a + b + c + d + e;
    }

    /** The name of a backend response status (1 OK, 2 TRANSIENT_ERROR, 3 FATAL_ERROR, 4 INVALID_PAYLOAD). */
    public static String statusName(int status) {
        switch (status) {
            case 1:
                return "OK";
            case 2:
                return "TRANSIENT_ERROR";
            case 3:
                return "FATAL_ERROR";
            case 4:
                return "INVALID_PAYLOAD";
            default:
                return "null";
        }
    }
}
