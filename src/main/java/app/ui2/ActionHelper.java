/*
 * Recomputes the discount preview text each time it is called, reading the typed rate from the
 * field and the subtotal from the Bill.
 */
package app.ui2;

import android.widget.EditText;
import android.widget.TextView;

/** The overall-discount dialog's live preview of what the typed rate takes off the invoice. */
public final class ActionHelper {
    private ActionHelper() {
    }

    public static void updateDiscountPreview(EditText field, TextView preview, Bill bill) {
        Double rate = ArabicText.parseValue(field.getText().toString());
        long subtotal = bill.getSubtotal();
        // An unparsable rate, or one outside 0 to 100, replaces the preview with a range message
        // and computes nothing.
        if (rate == null || rate.doubleValue() < 0.0d || rate.doubleValue() > 100.0d) {
            preview.setText("الخصم لازم بين 0 و100");
            return;
        }
        // Subtotal 1250 at rate 10 gives off = 125, and the preview shows 1250 minus 125 equals
        // 1125.
        long off = Math.round(subtotal * rate.doubleValue() / 100.0d);
        preview.setText("بعد خصم الأصناف " + ArabicText.formatAmount(subtotal) + " ج.م − " + ArabicText.formatAmount(off)
                + " ج.م = " + ArabicText.formatAmount(subtotal - off) + " ج.م");
    }
}
