/*
 * Hands one invoice to the Android print framework as a ready-made PDF. The framework calls
 * onLayout first, which reports a one-page document named after the invoice id. It then calls
 * onWrite, which renders the whole invoice through InvoiceKt.renderPdf and copies the bytes into
 * the descriptor it is given. Both methods use only the context and invoice fixed at construction.
 */
package app.ui2;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import com.cylenix.shop.MainActivity;

import java.io.FileOutputStream;

import app.invoice.InvoiceKt;
import kotlin.jvm.internal.Intrinsics;

public final class InvoicePrintAdapter extends PrintDocumentAdapter {
    public final Context context;
    public final ReceiptData invoice;

    public InvoicePrintAdapter(MainActivity context, ReceiptData invoice) {
        super();
        this.invoice = invoice;
        this.context = context;
    }

    @Override
    public final void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, PrintDocumentAdapter.LayoutResultCallback callback, Bundle extras) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // A cancelled layout returns before any info is built. Passing true to onLayoutFinished
        // reports the layout as changed, so the framework goes on to ask for a write.
        if (cancellationSignal != null && cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        Object invoiceId = this.invoice.invoiceId;
        // A null invoiceId gives invoice-new.pdf and an id of 42 gives invoice-42.pdf. The page
        // count is always one, whatever the attributes.
        PrintDocumentInfo info = new PrintDocumentInfo.Builder("invoice-" + String.valueOf(invoiceId == null ? "new" : invoiceId) + ".pdf").setContentType(0).setPageCount(1).build();
        Intrinsics.checkNotNullExpressionValue(info, "build(...)");
        callback.onLayoutFinished(info, true);
    }

    @Override
    public final void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, PrintDocumentAdapter.WriteResultCallback callback) {
        Intrinsics.checkNotNullParameter(destination, "destination");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // The requested page ranges are not consulted: the full PDF is written and ALL_PAGES is
        // reported. Any Exception from rendering, writing or closing reaches onWriteFailed with
        // its message.
        try {
            byte[] pdf = InvoiceKt.renderPdf(this.context, this.invoice);
            FileOutputStream fileOutputStream = new FileOutputStream(destination.getFileDescriptor());
            try {
                fileOutputStream.write(pdf);
            } catch (Throwable error) {
                // Closes the stream with the original error attached, then rethrows it so the
                // outer catch reports the failure.
                try {
                    throw error;
                } catch (Throwable rethrown) {
                    InvoiceKt.closeFinally(fileOutputStream, error);
                    throw rethrown;
                }
            }
            InvoiceKt.closeFinally(fileOutputStream, null);
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (Exception e) {
            callback.onWriteFailed(e.getMessage());
        }
    }
}
