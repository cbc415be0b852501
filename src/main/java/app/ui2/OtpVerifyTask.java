/*
 * Applies the result of an OTP verification to its dialog. It first clears the shared busy flag
 * and restores the submit button's opacity, on success and on failure alike. A failure shows the
 * error text inside the dialog and leaves the dialog open. A success closes the dialog, shows a
 * toast when the purpose is "reset", and passes the ApiAuth to the activity's onAuthResult.
 */
package app.ui2;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.cylenix.shop.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class OtpVerifyTask implements Runnable {
    /**
     * Shared with the code that started the request; run sets it back to false before looking at
     * the result.
     */
    public final kotlin.jvm.internal.Ref.BooleanRef busyFlag;
    public final TextView submitButton;
    public final ApiAuth response;
    public final Dialog dialog;
    public final String purpose;
    public final MainActivity activity;
    public final TextView errorView;

    public OtpVerifyTask(kotlin.jvm.internal.Ref.BooleanRef busyFlag, TextView submitButton, ApiAuth response, Dialog dialog, String purpose, MainActivity mainActivity, TextView errorView) {
        this.busyFlag = busyFlag;
        this.submitButton = submitButton;
        this.response = response;
        this.dialog = dialog;
        this.purpose = purpose;
        this.activity = mainActivity;
        this.errorView = errorView;
    }

    @Override
    public final void run() {
        kotlin.jvm.internal.Ref.BooleanRef busy = this.busyFlag;
        Intrinsics.checkNotNullParameter(busy, "$busy");
        TextView submit = this.submitButton;
        Intrinsics.checkNotNullParameter(submit, "$go");
        ApiAuth apiAuth = this.response;
        Intrinsics.checkNotNullParameter(apiAuth, "$r");
        Dialog otpDialog = this.dialog;
        Intrinsics.checkNotNullParameter(otpDialog, "$d");
        String purpose = this.purpose;
        Intrinsics.checkNotNullParameter(purpose, "$purpose");
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "$this_otpDialog");
        TextView errorText = this.errorView;
        Intrinsics.checkNotNullParameter(errorText, "$err");
        busy.element = false;
        // Full opacity undoes the dimming of the submit button, whichever way the check below
        // goes.
        submit.setAlpha(1.0f);
        String error = apiAuth.error;
        // A missing token counts as failure even without an error, and then the default wrong-code
        // message is shown.
        if (error != null || apiAuth.token == null) {
            if (error == null) {
                error = "الكود غلط";
            }
            errorText.setText(error);
            errorText.setVisibility(View.VISIBLE);
            return;
        }
        // The dialog is dismissed before onAuthResult, so the activity's handling starts with it
        // closed.
        otpDialog.dismiss();
        if (Intrinsics.areEqual(purpose, "reset")) {
            ShopViewsKt.showToast(mainActivity, "اتغيرت كلمة السر واتعمل خروج من الأجهزة التانية");
        }
        mainActivity.onAuthResult(apiAuth);
    }
}
