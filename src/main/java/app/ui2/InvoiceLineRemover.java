/*
 * Dialog listener that, on click, removes one line from a bill's items by position and then asks
 * the activity to redraw the screen.
 */
package app.ui2;

import android.content.DialogInterface;

import com.cylenix.shop.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class InvoiceLineRemover implements DialogInterface.OnClickListener {
    public final Bill bill;
    public final int index;
    public final MainActivity activity;

    public InvoiceLineRemover(int index, MainActivity activity, Bill bill) {
        this.bill = bill;
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Bill bill = this.bill;
        Intrinsics.checkNotNullParameter(bill, "$ed");
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "$this_editInvoiceLine");
        // Removal uses the index captured at construction, not a lookup at click time;
        // renderScreen follows so the screen shows the shortened bill.
        bill.items.remove(this.index);
        mainActivity.renderScreen();
    }
}
