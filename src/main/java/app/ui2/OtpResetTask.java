/*
 * Verifies a one-time code and sets a new password from an OTP dialog, then hands the result to
 * the UI thread. The trimmed code goes first to an optional callback. If there is no callback or
 * it yields null, a POST to the server's OTP verify endpoint produces the ApiAuth. That result,
 * along with the busy flag, button, dialog, purpose and error view, goes to OtpVerifyTask through
 * runOnUiThread.
 */
package app.ui2;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.cylenix.shop.MainActivity;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class OtpResetTask implements Runnable {
    public final /* synthetic */ MainActivity activity;
    public final /* synthetic */ Ref.BooleanRef busyFlag;
    public final /* synthetic */ EditText codeInput;
    public final /* synthetic */ Dialog dialog;
    public final /* synthetic */ TextView errorView;
    public final /* synthetic */ TextView goButton;
    public final /* synthetic */ EditText passwordInput;
    public final /* synthetic */ String phone;
    /**
     * Optional function from the trimmed code to an ApiAuth; when null, every code is sent to the
     * server.
     */
    public final /* synthetic */ Function1 responseCache;
    public final /* synthetic */ String purpose;

    public OtpResetTask(EditText editText, Function1 resultCallback, String phone, String purpose, EditText editText2, MainActivity mainActivity, Ref.BooleanRef booleanRef, TextView textView, Dialog dialog, TextView textView2) {
        this.codeInput = editText;
        this.responseCache = resultCallback;
        this.phone = phone;
        this.purpose = purpose;
        this.passwordInput = editText2;
        this.activity = mainActivity;
        this.busyFlag = booleanRef;
        this.goButton = textView;
        this.dialog = dialog;
        this.errorView = textView2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ApiAuth apiAuth;
        EditText editText = this.codeInput;
        Intrinsics.checkNotNullParameter(editText, "$code");
        String str2 = this.phone;
        Intrinsics.checkNotNullParameter(str2, "$p");
        String str3 = this.purpose;
        Intrinsics.checkNotNullParameter(str3, "$purpose");
        EditText editText2 = this.passwordInput;
        Intrinsics.checkNotNullParameter(editText2, "$pass");
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "$this_otpDialog");
        Ref.BooleanRef booleanRef = this.busyFlag;
        Intrinsics.checkNotNullParameter(booleanRef, "$busy");
        TextView textView = this.goButton;
        Intrinsics.checkNotNullParameter(textView, "$go");
        Dialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "$d");
        TextView textView2 = this.errorView;
        Intrinsics.checkNotNullParameter(textView2, "$err");
        // The code goes through StringsKt.trim before use. The new password is sent exactly as typed.
        String code = StringsKt.trim(editText.getText().toString()).toString();
        Function1 resultCallback = this.responseCache;
        // a supplied responder answers first; otherwise the code is verified by the server
        if (resultCallback == null || (apiAuth = (ApiAuth) resultCallback.invoke(code)) == null) {
            PlanRepository planRepository = PlanRepository.syncInstance;
            String newPassword = editText2.getText().toString();
            Intrinsics.checkNotNullParameter(code, "code");
            Intrinsics.checkNotNullParameter(newPassword, "newPassword");
            try {
                // The request body carries phone, code, purpose and new_password, and
                // parseAuthResponse turns the response into an ApiAuth.
                apiAuth = PlanRepository.parseAuthResponse(PlanRepository.sendRequestOrDefaults(planRepository, "POST", "/api/auth/otp/verify", null, new JSONObject().put("phone", str2).put("code", code).put("purpose", str3).put("new_password", newPassword), 0, 20));
            } catch (Throwable th) {
                // Any Throwable, checked or not, leaves run() unwrapped, so OtpVerifyTask is not
                // posted for that attempt.
                throw rethrow(th);
            }
        }
        // The widgets are touched only inside OtpVerifyTask, which runOnUiThread schedules on the
        // main thread.
        mainActivity.runOnUiThread(new OtpVerifyTask(booleanRef, textView, apiAuth, dialog, str3, mainActivity, textView2));
    }

    /**
     * The unchecked cast to T lets a checked exception escape without a throws clause. The
     * RuntimeException return type only lets callers write throw, since the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
