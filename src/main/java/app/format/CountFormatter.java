package app.format;

/** Outlined helpers of the backend response status (an int code). */
public final class CountFormatter {
    private CountFormatter() {
    }

    /** Equality of two statuses. */
    public static boolean areEqual(int a, int b) {
        return a == b;
    }

    /** Hash of a status. */
    public static int hash(int status) {
        return Integer.hashCode(status);
    }
}
