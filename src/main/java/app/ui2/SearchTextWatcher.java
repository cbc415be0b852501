/*
 * TextWatcher that calls ActionHelper.updateDiscountPreview with the stored EditText, TextView and
 * Bill after every text change. The before-change and on-change callbacks are empty, so the
 * preview runs once per edit, after the text has changed.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public final class SearchTextWatcher implements TextWatcher {
    public final EditText editText;
    public final TextView textView;
    public final Bill invoice;

    public SearchTextWatcher(EditText editText, TextView textView, Bill invoice) {
        this.editText = editText;
        this.textView = textView;
        this.invoice = invoice;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        // The stored EditText is passed, not the Editable argument, so the preview reads the
        // current contents of that stored field.
        ActionHelper.updateDiscountPreview(this.editText, this.textView, this.invoice);
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
