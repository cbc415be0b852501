/*
 * A no-argument Kotlin function object that, when invoked, puts an amount into an edit field as
 * text from ArabicText.formatNumber and returns Unit.
 */
package app.ui2;

import android.widget.EditText;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AmountTextSetter extends Lambda implements Function0 {

    public final int mode;

    public final EditText editText;

    public final double amount;

    /**
     * super(0) declares an arity of zero, which matches Function0.
     */
    public AmountTextSetter(EditText editText, double amount, int mode) {
        super(0);
        this.mode = mode;
        this.editText = editText;
        this.amount = amount;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        TextView textView = this.editText;
        double value = this.amount;
        // Mode 0 and every other mode run the same statement, so the mode value does not change
        // the text that is written.
        switch (this.mode) {
            case 0:
                textView.setText(ArabicText.formatNumber(value));
                return Unit.INSTANCE;
            default:
                textView.setText(ArabicText.formatNumber(value));
                return Unit.INSTANCE;
        }
    }
}
