/*
 * Runnable with three kinds that carry results between a background step and the UI thread. Kind 1
 * posts the phone and purpose to the OTP send endpoint, then queues a kind 2 task through
 * runOnUiThread with the result and the same widgets. Kind 2 clears the busy flag and either shows
 * the error or switches the form into code-entry mode. Kind 0 receives the store-advice outcome
 * from StoreAdviceTask, caches a successful advice and, while the dialog is still showing, fills
 * the report or shows an error. The eleven generic fields are reused across kinds, so each
 * constructor fills them in a different order and run casts them to match.
 */
package app.ui2;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.debt.util.DebtHelper;
import com.cylenix.shop.MainActivity;
import ui.Ticker;
import kotlin.Result.Failure;
import lang.Pair;
import org.json.JSONObject;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Intrinsics;

public final class DialogUpdateTask implements Runnable {
    // 0: store advice result, 1: send OTP request, 2: OTP send result
    public final int kind;
    /**
     * The field names describe the kind 0 layout. In kinds 1 and 2 the same slots hold flags,
     * strings and edit fields, as the constructors below assign them.
     */
    public final Object payload;
    public final Object dialog;
    public final Object model;
    public final Object animator;
    public final TextView status;
    public final Object ticker;
    public final View content;
    public final View share;
    public final KeyEvent.Callback activity;
    public final View scroll;
    public final Object orb;

    /**
     * Kind 0: payload is either an Advice or a Failure; the remaining slots hold the dialog
     * widgets that the report fills.
     */
    public DialogUpdateTask(Object payload, Dialog $dlg, ReportSnapshot model, ValueAnimator animator,
            TextView $status, Ticker ticker, LinearLayout $content, FrameLayout $share, MainActivity activity,
            ScrollView $scroll, FrameLayout $orb) {
        this.kind = 0;
        this.payload = payload;
        this.dialog = $dlg;
        this.model = model;
        this.animator = animator;
        this.status = $status;
        this.ticker = ticker;
        this.content = $content;
        this.share = $share;
        this.activity = activity;
        this.scroll = $scroll;
        this.orb = $orb;
    }

    /**
     * Kind 1: payload is the phone text and dialog the purpose string, while model and animator
     * hold the busy and sent flags.
     */
    public DialogUpdateTask(String $p, String $purpose, MainActivity activity, BooleanRef $busy, TextView $go,
            BooleanRef $sent, TextView $hint, EditText $phone, EditText $code, EditText $pass, TextView $err) {
        this.kind = 1;
        this.payload = $p;
        this.dialog = $purpose;
        this.activity = activity;
        this.model = $busy;
        this.status = $go;
        this.animator = $sent;
        this.ticker = $hint;
        this.content = $phone;
        this.share = $code;
        this.orb = $pass;
        this.scroll = $err;
    }

    /**
     * Kind 2: built by kind 1 with the same values shifted to other slots. dialog holds the API
     * result, and orb holds the purpose string.
     */
    public DialogUpdateTask(BooleanRef $busy, TextView $go, ApiResult $r, BooleanRef $sent, TextView $hint,
            String $p, EditText $phone, EditText $code, String $purpose, EditText $pass, TextView $err) {
        this.kind = 2;
        this.payload = $busy;
        this.status = $go;
        this.dialog = $r;
        this.model = $sent;
        this.animator = $hint;
        this.ticker = $p;
        this.content = $phone;
        this.share = $code;
        this.orb = $purpose;
        this.activity = $pass;
        this.scroll = $err;
    }

    @Override
    public void run() {
        // Checked exceptions from JSONObject.put, and any others, leave through sneakyThrow
        // unchanged rather than being wrapped.
        try {
            switch (this.kind) {
                case 1:
                    String $raw = (String) this.payload;
                    Intrinsics.checkNotNullParameter($raw, "$p");
                    String $purpose = (String) this.dialog;
                    Intrinsics.checkNotNullParameter($purpose, "$purpose");
                    MainActivity otpActivity = (MainActivity) this.activity;
                    Intrinsics.checkNotNullParameter(otpActivity, "$this_otpDialog");
                    BooleanRef $busy = (BooleanRef) this.model;
                    Intrinsics.checkNotNullParameter($busy, "$busy");
                    TextView $go = this.status;
                    Intrinsics.checkNotNullParameter($go, "$go");
                    BooleanRef $sent = (BooleanRef) this.animator;
                    Intrinsics.checkNotNullParameter($sent, "$sent");
                    TextView $hint = (TextView) this.ticker;
                    Intrinsics.checkNotNullParameter($hint, "$hint");
                    EditText $phone = (EditText) this.content;
                    Intrinsics.checkNotNullParameter($phone, "$phone");
                    EditText $code = (EditText) this.share;
                    Intrinsics.checkNotNullParameter($code, "$code");
                    EditText $pass = (EditText) this.orb;
                    Intrinsics.checkNotNullParameter($pass, "$pass");
                    TextView $err = (TextView) this.scroll;
                    Intrinsics.checkNotNullParameter($err, "$err");
                    // Network call runs on whatever thread executes this task, and its result is
                    // not inspected here but passed to the kind 2 step.
                    ApiResult r = PlanRepository.toSyncResult(PlanRepository.sendRequestOrDefaults(
                            PlanRepository.instance, "POST", "/api/auth/otp/send", null,
                            new JSONObject().put("phone", $raw).put("purpose", $purpose), 0, 20));
                    // Kind 2 receives the arguments in its own order, with the result inserted
                    // third, which is how its constructor maps them into slots.
                    otpActivity.runOnUiThread(new DialogUpdateTask($busy, $go, r, $sent, $hint, $raw, $phone,
                            $code, $purpose, $pass, $err));
                    return;
                case 0:
                    Dialog $dlg = (Dialog) this.dialog;
                    Intrinsics.checkNotNullParameter($dlg, "$dlg");
                    TextView $status = this.status;
                    Intrinsics.checkNotNullParameter($status, "$status");
                    Ticker $ticker = (Ticker) this.ticker;
                    Intrinsics.checkNotNullParameter($ticker, "$ticker");
                    LinearLayout $content = (LinearLayout) this.content;
                    Intrinsics.checkNotNullParameter($content, "$content");
                    FrameLayout $share = (FrameLayout) this.share;
                    Intrinsics.checkNotNullParameter($share, "$share");
                    MainActivity adviceActivity = (MainActivity) this.activity;
                    Intrinsics.checkNotNullParameter(adviceActivity, "$this_showStoreAdvice");
                    ScrollView $scroll = (ScrollView) this.scroll;
                    Intrinsics.checkNotNullParameter($scroll, "$scroll");
                    View $orb = (FrameLayout) this.orb;
                    Intrinsics.checkNotNullParameter($orb, "$orb");
                    Object obj = this.payload;
                    // Any payload that is not a Failure is treated as an Advice, and the cast
                    // below depends on that.
                    boolean isSuccess = !(obj instanceof Failure);
                    ReportSnapshot reportSnapshot = (ReportSnapshot) this.model;
                    if (isSuccess) {
                        Advice a = (Advice) obj;
                        // The advice is cached with the snapshot's key even when the dialog was
                        // already closed, so the result is kept for later use.
                        DebtHelper.cachedState = new Pair(reportSnapshot.key, a);
                    }
                    // Widgets are only touched while the dialog is still showing; a closed dialog
                    // skips both the report and the error display.
                    if ($dlg.isShowing()) {
                        ValueAnimator $animator = (ValueAnimator) this.animator;
                        if (isSuccess) {
                            DebtHelper.populateReport($animator, $status, $ticker, $content, $share,
                                    adviceActivity, $scroll, reportSnapshot, (Advice) obj);
                        }
                        // A non-null throwable switches the dialog to an error state: the
                        // animation stops, the ticker callback is removed from the status view,
                        // the message or a fallback text is shown in the warning colour, and the
                        // orb is dimmed.
                        Throwable e = l1.c.a(obj);
                        if (e != null) {
                            $animator.cancel();
                            $status.removeCallbacks($ticker);
                            String msg = e.getMessage();
                            $status.setText(msg == null ? "حصل خطأ — جرّب تاني." : msg);
                            $status.setTextColor(ShopViewsKt.colorWarning);
                            $orb.setAlpha(0.4f);
                        }
                    }
                    return;
                default:
                    BooleanRef $busy2 = (BooleanRef) this.payload;
                    Intrinsics.checkNotNullParameter($busy2, "$busy");
                    TextView $go2 = this.status;
                    Intrinsics.checkNotNullParameter($go2, "$go");
                    ApiResult $r2 = (ApiResult) this.dialog;
                    Intrinsics.checkNotNullParameter($r2, "$r");
                    BooleanRef $sent2 = (BooleanRef) this.model;
                    Intrinsics.checkNotNullParameter($sent2, "$sent");
                    TextView $hint2 = (TextView) this.animator;
                    Intrinsics.checkNotNullParameter($hint2, "$hint");
                    String $p = (String) this.ticker;
                    Intrinsics.checkNotNullParameter($p, "$p");
                    EditText $phone2 = (EditText) this.content;
                    Intrinsics.checkNotNullParameter($phone2, "$phone");
                    EditText $code2 = (EditText) this.share;
                    Intrinsics.checkNotNullParameter($code2, "$code");
                    String $purpose2 = (String) this.orb;
                    Intrinsics.checkNotNullParameter($purpose2, "$purpose");
                    EditText $pass2 = (EditText) this.activity;
                    Intrinsics.checkNotNullParameter($pass2, "$pass");
                    TextView $err2 = (TextView) this.scroll;
                    Intrinsics.checkNotNullParameter($err2, "$err");
                    // The busy flag and button opacity are restored before the result is checked,
                    // so both success and failure make the button usable again.
                    $busy2.element = false;
                    $go2.setAlpha(1.0f);
                    // On failure the server error, or a fallback when it is null, is shown and the
                    // sent flag stays unchanged.
                    if (!$r2.isSuccess()) {
                        String str = $r2.error;
                        $err2.setText(str == null ? "مش قادر أبعت الكود" : str);
                        $err2.setVisibility(View.VISIBLE);
                        return;
                    }
                    // On success the form enters code-entry mode: the phone field is locked, the
                    // code field is shown, and the password field appears only when purpose is
                    // "reset".
                    $sent2.element = true;
                    $hint2.setText("بعتنا الكود على واتساب " + $p + " — صالح 10 دقايق.");
                    $phone2.setEnabled(false);
                    $code2.setVisibility(View.VISIBLE);
                    if (Intrinsics.areEqual($purpose2, "reset")) {
                        $pass2.setVisibility(View.VISIBLE);
                    }
                    $go2.setText("تأكيد");
                    $code2.requestFocus();
                    return;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from JSONObject.put) without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
