/*
 * Handles the main button of a phone verification dialog in two phases that share one set of
 * dialog views. A shared busy flag blocks repeat clicks while a request runs, and a shared sent
 * flag picks the phase. Before a code is sent, a click queues a DialogUpdateTask. After that, a
 * click queues an OtpResetTask, which also takes the code and password fields, the callback and
 * the dialog. Both tasks run on the activity's executor and receive the busy holder and the
 * button, so the state these flags track lives in the shared holders rather than in this listener.
 */
package app.ui2;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cylenix.shop.MainActivity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class OtpSendClickListener implements View.OnClickListener {
    /**
     * Shared with the queued tasks; while it is true, every click is ignored without any message.
     */
    public final Ref.BooleanRef busy;
    public final TextView errorView;
    public final EditText phoneField;
    public final TextView goButton;
    /**
     * Shared holder that picks the phase: false queues the first request, true queues the reset
     * step.
     */
    public final Ref.BooleanRef sent;
    public final MainActivity activity;
    public final String purpose;
    public final TextView hintView;
    public final EditText codeField;
    public final EditText passField;
    public final Function1 callback;
    public final Dialog dialog;

    public OtpSendClickListener(Ref.BooleanRef busy, TextView errorView, EditText phoneField, TextView goButton, Ref.BooleanRef sent, MainActivity activity, String purpose, TextView hintView, EditText codeField, EditText passField, Function1 callback, Dialog dialog) {
        this.busy = busy;
        this.errorView = errorView;
        this.phoneField = phoneField;
        this.goButton = goButton;
        this.sent = sent;
        this.activity = activity;
        this.purpose = purpose;
        this.hintView = hintView;
        this.codeField = codeField;
        this.passField = passField;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Ref.BooleanRef busy = this.busy;
        Intrinsics.checkNotNullParameter(busy, "$busy");
        TextView err = this.errorView;
        Intrinsics.checkNotNullParameter(err, "$err");
        EditText phone = this.phoneField;
        Intrinsics.checkNotNullParameter(phone, "$phone");
        TextView go = this.goButton;
        Intrinsics.checkNotNullParameter(go, "$go");
        Ref.BooleanRef sent = this.sent;
        Intrinsics.checkNotNullParameter(sent, "$sent");
        MainActivity this_otpDialog = this.activity;
        Intrinsics.checkNotNullParameter(this_otpDialog, "$this_otpDialog");
        String purpose = this.purpose;
        Intrinsics.checkNotNullParameter(purpose, "$purpose");
        TextView hint = this.hintView;
        Intrinsics.checkNotNullParameter(hint, "$hint");
        EditText code = this.codeField;
        Intrinsics.checkNotNullParameter(code, "$code");
        EditText pass = this.passField;
        Intrinsics.checkNotNullParameter(pass, "$pass");
        Dialog d = this.dialog;
        Intrinsics.checkNotNullParameter(d, "$d");
        if (!busy.element) {
            err.setVisibility(View.GONE);
            String ph = StringsKt.trim(phone.getText().toString()).toString();
            // Length is counted after trimming: "  1234567 " has 7 characters and is rejected with
            // the error shown. Eight or more characters pass, and which characters they are is not
            // checked.
            if (ph.length() < 8) {
                err.setText("اكتب رقم موبايل صحيح");
                err.setVisibility(View.VISIBLE);
                return;
            }
            // busy is set and the button dimmed to 0.6 alpha before the task is queued, so a
            // second tap during the request stops at the guard above.
            busy.element = true;
            go.setAlpha(0.6f);
            if (!sent.element) {
                this_otpDialog.executor.execute(new DialogUpdateTask(ph, purpose, this_otpDialog, busy, go, sent, hint, phone, code, pass, err));
            } else {
                this_otpDialog.executor.execute(new OtpResetTask(code, this.callback, ph, purpose, pass, this_otpDialog, busy, go, d, err));
            }
        }
    }
}
