/*
 * Debounces text input. Each change shows or hides a hint view and schedules the callback with the
 * current text 220 ms later, cancelling the previous pending call. The pending runnable lives in a
 * shared ObjectRef, so only the last edit in a burst reaches the callback.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class SearchTextWatcher2 implements TextWatcher {
    public final TextView hintView;
    public final Ref.ObjectRef holder;
    public final EditText input;
    public final Function1 callback;

    public SearchTextWatcher2(TextView textView, Ref.ObjectRef objectRef, EditText editText, Function1 function1) {
        this.hintView = textView;
        this.holder = objectRef;
        this.input = editText;
        this.callback = function1;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        // The hint is hidden with GONE (8) when the text is empty and shown with VISIBLE (0)
        // otherwise.
        int i4 = (editable == null || editable.length() == 0) ? 8 : 0;
        this.hintView.setVisibility(i4);
        Ref.ObjectRef objectRef = this.holder;
        Runnable runnable = (Runnable) objectRef.element;
        EditText editText = this.input;
        // Debounce: drop the pending search before scheduling a new one
        if (runnable != null) {
            editText.removeCallbacks(runnable);
        }
        Function1 function1 = this.callback;
        // A null editable becomes an empty string, so the callback never receives null.
        String string = editable != null ? editable.toString() : null;
        if (string == null) {
            string = "";
        }
        CallbackRunnable callbackRunnable = new CallbackRunnable(function1, string, 1);
        // Stored before posting so the next edit can cancel it.
        objectRef.element = callbackRunnable;
        editText.postDelayed(callbackRunnable, 220L);
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i4, int i5, int i6) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i4, int i5, int i6) {
    }
}
