package app.ui2;

/** Static view builders and helpers of the screens that MainActivity renders. */
public final class ReportViews {

    private ReportViews() {
    }

    // ==== products, categories and stock (issue 7) ====

    // ==== sales, invoices and receipts (issue 8) ====

    /** Opens the INVOICE editor on a new invoice with the store's VAT and service rates. */
    public static void openNewInvoice(com.cylenix.shop.MainActivity activity) {
        android.content.SharedPreferences session = activity.getSharedPreferences("session", 0);
        activity.activeInvoice = new Bill("", (double) session.getFloat("vat_rate", 14.0f),
                (double) session.getFloat("service_rate", 12.0f), 0.0d);
        activity.navigateTo(Screen.INVOICE);
    }

    /** The receipt as it prints, full width in a scrolling dialog. */
    public static void showInvoicePreview(com.cylenix.shop.MainActivity activity, ReceiptData receipt) {
        android.widget.ImageView image = new android.widget.ImageView(activity);
        image.setAdjustViewBounds(true);
        image.setImageBitmap(app.invoice.InvoiceKt.renderBitmap(activity, receipt, 576));
        android.widget.ScrollView scroll = new android.widget.ScrollView(activity);
        scroll.addView(image);
        new android.app.AlertDialog.Builder(activity).setView(scroll).setNegativeButton("إغلاق", null).show();
    }

    /** Names the invoice lines whose product has no stock left at all, or null when there is none. */
    public static String buildSoldOutMessage(com.cylenix.shop.MainActivity activity, Bill bill) {
        java.util.ArrayList<String> names = new java.util.ArrayList<>();
        for (InvoiceLine line : bill.items) {
            Product product = activity.getDatabase().getProduct(line.productId);
            if (product != null && product.stock <= 0.0d && !names.contains(product.name)) {
                names.add(product.name);
            }
        }
        return names.isEmpty() ? null : "خلص من المخزون: " + android.text.TextUtils.join("، ", names);
    }

    /** Owners, and staff given invoices.create (a session without is_owner is the owner's). */
    public static boolean canCreateInvoices(com.cylenix.shop.MainActivity activity) {
        android.content.SharedPreferences session = activity.getSharedPreferences("session", 0);
        boolean owner = session.contains("is_owner") ? session.getBoolean("is_owner", true) : true;
        return owner || activity.isAllowed("invoices.create");
    }

    public static void updateDiscountPreview(android.widget.EditText field, android.widget.TextView preview, Bill bill) {
        ActionHelper.updateDiscountPreview(field, preview, bill);
    }

    // ==== expenses, debts and reports (issue 9) ====

    // ==== accounts, settings, sync and staff (issue 10) ====

    // ==== voice and AI assistant (issue 11) ====

    // ==== plans, credits and the paywall (issue 12) ====
}
