/*
 * Runs the follow-up to an invoice submission. Mode 0 shows the error; any other mode clears the
 * current invoice state, returns to the invoices list and reports the new invoice number.
 */
package app.ui2;

import com.cylenix.shop.MainActivity;

public final class SubmitInvoiceRunnable implements Runnable {
    // 0 reports a failed submission, anything else finishes a successful one
    public final int mode;
    public final MainActivity activity;
    public final StaffInvoice result;

    public SubmitInvoiceRunnable(MainActivity mainActivity, StaffInvoice staffInvoice, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.result = staffInvoice;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                MainActivity activity = this.activity;
                StaffInvoice result = this.result;
                String error = result.error;
                // A null error falls back to a fixed message.
                ShopViewsKt.showReplyDialog(activity, error == null ? "الفاتورة مش ناجحة" : error);
                return;
            }
            default: {
                MainActivity activity = this.activity;
                StaffInvoice result = this.result;
                // Resets the resolver and the cached lists, drops the active invoice and marks the
                // draft final, all before navigateTo is called.
                activity.getResolver().reset();
                activity.clearCachedLists();
                activity.activeInvoice = null;
                activity.draftStatus = "final";
                activity.navigateTo(Screen.INVOICES);
                StringBuilder sb = new StringBuilder("الفاتورة #");
                // The number shown comes from a database lookup by invoiceId, not from the id
                // itself.
                sb.append(activity.getDatabase().getInvoiceNumber(result.invoiceId));
                sb.append(" اتعمدت.");
                ShopViewsKt.showReplyDialog(activity, sb.toString());
                return;
            }
        }
    }
}
