/*
 * Declares the screens the app distinguishes, in a fixed declaration order.
 */
package app.ui2;

public enum Screen {
    LOGIN,
    ONBOARDING,
    HOME,
    PRODUCTS,
    PRICES,
    PRICING,
    INVOICES,
    SALES,
    REPORTS,
    EXPENSES,
    DEBTS,
    HELP,
    SETTINGS,
    INVOICE,
    RETURNS
}
