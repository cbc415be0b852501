/*
 * Runs one of four ways of sending a bill's invoice to the customer's phone, picked by the int
 * given at construction: a WhatsApp message carrying the receipt text, shareInvoice with its flag
 * false or true, or shareInvoiceText. The receipt data comes from the supplier, which is invoked
 * anew on each call, so repeated runs use whatever it returns at that moment.
 */
package app.ui2;

import app.invoice.InvoiceKt;
import com.cylenix.shop.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActionTask2 extends Lambda implements Function0 {
    /**
     * Branch selector for invoke: 0, 1 and 2 pick their own cases and every other value takes the
     * text-sharing default.
     */
    public final int kind;
    public final MainActivity activity;
    public final Bill customer;
    public final Function0 invoiceSupplier;

    public ActionTask2(final MainActivity activity, final Bill customer, final InvoiceActions invoiceSupplier, final int n) {
        super(0);
        this.kind = n;
        this.activity = activity;
        // Every branch casts the supplier's result to ReceiptData, so the supplier must return
        // that type.
        this.invoiceSupplier = (Function0) invoiceSupplier;
        this.customer = customer;
    }

    public ActionTask2(final MainActivity activity, final InvoiceActions invoiceSupplier, final Bill customer, final int n) {
        super(0);
        this.kind = n;
        this.activity = activity;
        this.invoiceSupplier = (Function0) invoiceSupplier;
        this.customer = customer;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                final String customerPhone = this.customer.customerPhone;
                final ReceiptData receiptData = (ReceiptData)this.invoiceSupplier.invoke();
                final MainActivity activity = this.activity;
                // These checks come after the supplier has already run, so a null activity or
                // phone fails only once the receipt has been built.
                Intrinsics.checkNotNullParameter(activity, "ctx");
                Intrinsics.checkNotNullParameter(customerPhone, "phone");
                InvoiceKt.sendWhatsApp(activity, customerPhone, receiptData.toReceiptText(), "إرسال الفاتورة");
                return Unit.INSTANCE;
            }
            case 1: {
                final Object invoke2 = this.invoiceSupplier.invoke();
                final String customerPhone2 = this.customer.customerPhone;
                InvoiceKt.shareInvoice(this.activity, (ReceiptData)invoke2, false, customerPhone2);
                return Unit.INSTANCE;
            }
            case 2: {
                final Object invoke3 = this.invoiceSupplier.invoke();
                final String customerPhone3 = this.customer.customerPhone;
                InvoiceKt.shareInvoice(this.activity, (ReceiptData)invoke3, true, customerPhone3);
                return Unit.INSTANCE;
            }
            default: {
                final String customerPhone4 = this.customer.customerPhone;
                InvoiceKt.shareInvoiceText(this.activity, (ReceiptData)this.invoiceSupplier.invoke(), customerPhone4);
                return Unit.INSTANCE;
            }
        }
    }
}
