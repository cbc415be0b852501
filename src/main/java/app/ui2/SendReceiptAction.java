/*
 * Delays sending or sharing an invoice receipt to the customer's phone until invoked. The mode
 * picks WhatsApp, a text share or one of two shareInvoice variants.
 */
package app.ui2;

import app.invoice.InvoiceKt;

import com.cylenix.shop.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

// Synthetic lambda wrapper.
public final class SendReceiptAction extends Lambda implements Function0 {
    public final int mode;
    public final MainActivity activity;
    public final Invoice customer;
    public final ReceiptData receipt;
    /**
     * The two constructors differ only in parameter order and fill the same fields, so either one
     * can build any mode.
     */
    public SendReceiptAction(MainActivity ctx, Invoice customer, ReceiptData d, int mode) { super(0); this.mode = mode; this.activity = ctx; this.customer = customer; this.receipt = d; }

    public SendReceiptAction(MainActivity ctx, ReceiptData d, Invoice customer, int mode) { super(0); this.mode = mode; this.activity = ctx; this.receipt = d; this.customer = customer; }

    @Override
    public final Object invoke() {
        switch (mode) {
            // Only this mode checks its inputs, so a null context, phone or receipt throws before
            // anything is sent.
            case 0: { String phone = customer.customerPhone; MainActivity ctx = activity; Intrinsics.checkNotNullParameter(ctx, "ctx"); Intrinsics.checkNotNullParameter(phone, "phone"); ReceiptData d = receipt; Intrinsics.checkNotNullParameter(d, "d"); InvoiceKt.sendWhatsApp(ctx, phone, d.toReceiptText(), "إرسال الفاتورة"); return Unit.INSTANCE; }
            case 1: { String phone = customer.customerPhone; ReceiptData d = receipt; InvoiceKt.shareInvoiceText(activity, d, phone); return Unit.INSTANCE; }
            case 2: { String phone = customer.customerPhone; InvoiceKt.shareInvoice(activity, receipt, false, phone); return Unit.INSTANCE; }
            // Any mode other than 0, 1 and 2 lands here and passes true, where mode 2 passes
            // false.
            default: { String phone = customer.customerPhone; InvoiceKt.shareInvoice(activity, receipt, true, phone); return Unit.INSTANCE; }
        }
    }
}
