/*
 * Runs the invoice action picked by kind: 0 saves the receipt with the flag true, 1 prints it
 * through the system PrintManager and InvoicePrintAdapter, and any other kind saves with false.
 */
package app.ui2

import android.content.Context
import android.print.PrintManager
import app.invoice.InvoiceKt.saveInvoice
import com.cylenix.shop.MainActivity

class InvoiceCallback(val activity: MainActivity, val receipt: ReceiptData, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> saveInvoice(activity, receipt, true)
            1 -> (activity.getSystemService(Context.PRINT_SERVICE) as PrintManager)
                    .print("ShopApp invoice", InvoicePrintAdapter(activity, receipt), null)
            else -> saveInvoice(activity, receipt, false)
        }
    }
}
