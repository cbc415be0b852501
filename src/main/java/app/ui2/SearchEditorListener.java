/*
 * Editor-action listener that ignores actionId and the key event, so any IME action, including
 * Enter, triggers onSearch with the field's text.
 */
package app.ui2;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SearchEditorListener implements TextView.OnEditorActionListener {
    public final Function1 onSearch;
    public final EditText field;

    public SearchEditorListener(Function1 onSearch, EditText field) {
        this.onSearch = onSearch;
        this.field = field;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        Function1 onSearch = this.onSearch;
        Intrinsics.checkNotNullParameter(onSearch, "$onSearch");
        // Forward the editor's current text to the search callback on the action.
        EditText field = this.field;
        Intrinsics.checkNotNullParameter(field, "$field");
        onSearch.invoke(field.getText().toString());
        // Returning true marks the action as handled, so the IME's default behaviour for it is not
        // run.
        return true;
    }
}
