/*
 * Runs an invoice action picked by kind, asking the receipt supplier only when invoked and only
 * once per run: 0 previews, 1 prints through PrintManager, 2 saves with false, and any other kind
 * saves with true.
 */
package app.ui2

import android.content.Context
import android.print.PrintManager
import app.invoice.InvoiceKt.saveInvoice
import com.cylenix.shop.MainActivity

class InvoiceTask(val activity: MainActivity, val receipt: () -> ReceiptData, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> ReportViews.showInvoicePreview(activity, receipt())
            1 -> {
                val data = receipt()
                (activity.getSystemService(Context.PRINT_SERVICE) as PrintManager).print("ShopApp invoice", InvoicePrintAdapter(activity, data), null)
            }
            2 -> saveInvoice(activity, receipt(), false)
            else -> saveInvoice(activity, receipt(), true)
        }
    }
}
