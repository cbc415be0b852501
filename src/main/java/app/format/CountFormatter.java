package app.format;

/** Outlined string helpers of the app. */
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
