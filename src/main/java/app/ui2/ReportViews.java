package app.ui2;

/** Static view builders and helpers of the screens that MainActivity renders. */
public final class ReportViews {

    private ReportViews() {
    }

    // ==== products, categories and stock (issue 7) ====

    // ==== sales, invoices and receipts (issue 8) ====

    // ==== expenses, debts and reports (issue 9) ====

    // ==== accounts, settings, sync and staff (issue 10) ====

    // ==== voice and AI assistant (issue 11) ====

    // ==== plans, credits and the paywall (issue 12) ====

    /** Opens the PRICING screen: the plan, its credits and their log, and the offers. */
    public static void openPricing(com.cylenix.shop.MainActivity activity) {
        activity.navigateTo(Screen.PRICING);
    }
}
