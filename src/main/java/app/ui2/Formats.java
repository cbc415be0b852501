package app.ui2;

/** Values as the product and price fields show them, in the form their save handlers parse back. */
public final class Formats {

    private Formats() {
    }

    /** A price for an input field, e.g. 1250 as "12.50". */
    public static String formatMoney(long amount) {
        return ArabicText.formatAmount(amount);
    }

    /** A quantity or percentage for an input field: 3.0 as "3", 2.5 as "2.5". */
    public static String formatQuantity(double value) {
        return ArabicText.formatNumber(value);
    }
}
