/*
 * Reacts to a spinner choice in a price-editing dialog by storing the chosen option in a shared
 * holder and refreshing a preview label. Mode 0 picks a price field from PriceUtils.priceFields
 * and mode 1 an adjustment from PriceUtils.adjustOptions, so each dialog pairs one listener of
 * each mode over the same two holders.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Ref.ObjectRef;

public final class SelectionListener implements AdapterView.OnItemSelectedListener {
    public final ObjectRef holder;
    public final EditText input;
    public final TextView label;
    public final ObjectRef otherHolder;
    public final int mode;
    public final List list;

    /**
     * Sets mode 1, so the first holder receives adjustment options and otherHolder holds the price
     * field.
     */
    public SelectionListener(ObjectRef dialogRef, TextView textView, ArrayList arrayList, ObjectRef dialogRef2, EditText editText) {
        this.mode = 1;
        this.holder = dialogRef;
        this.label = textView;
        this.list = arrayList;
        this.otherHolder = dialogRef2;
        this.input = editText;
    }

    /**
     * Sets mode 0, so the first holder receives price fields; differs from the other constructor
     * only in parameter order.
     */
    public SelectionListener(ObjectRef dialogRef, TextView textView, ArrayList arrayList, EditText editText, ObjectRef dialogRef2) {
        this.mode = 0;
        this.holder = dialogRef;
        this.label = textView;
        this.list = arrayList;
        this.input = editText;
        this.otherHolder = dialogRef2;
    }

    @Override 
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long j) {
        switch (this.mode) {
            case 0:
                // Spinner position indexes straight into priceFields, so the spinner entries must
                // keep the same order.
                this.holder.element = PriceUtils.priceFields.get(position);
                PriceUtils.updatePreview(this.label, this.list, this.holder, this.input, this.otherHolder);
                return;
            default:
                this.holder.element = PriceUtils.adjustOptions.get(position);
                // Holders are swapped here so updatePreview always gets the price field third and
                // the adjustment fifth.
                PriceUtils.updatePreview(this.label, this.list, this.otherHolder, this.input, this.holder);
                return;
        }
    }

    @Override 
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
