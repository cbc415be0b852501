package app.text;

/** Outlined string helpers of the app. */
public final class CountFormatter {
    private CountFormatter() {
    }

    /** prefix + count + suffix */
    public static String format(int count, String prefix, String suffix) {
        return format.CountFormatter.format(count, prefix, suffix);
    }
}
