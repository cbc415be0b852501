package app.ui2;

/** Values as the product and price fields show them, in the form their save handlers parse back. */
public final class Formats {

    private Formats() {
    }

    /** A price for an input field; null when there is none (0), so the field shows its hint. */
    public static String formatMoney(long amount) {
        return amount > 0 ? ArabicText.formatAmount(amount) : null;
    }

    /** A quantity or percentage for an input field: 3.0 as "3", 2.5 as "2.5". */
    public static String formatQuantity(double value) {
        return ArabicText.formatNumber(value);
    }
}
