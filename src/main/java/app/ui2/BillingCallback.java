/*
 * A Function1 whose behaviour depends on type, with callback and target cast differently in each
 * case. Case 0 passes the "subs" type and a BillingFlow to a task run through T.b_2.f, and reports
 * each failure through that flow. Case 1 parses a number from text and shows it as a balance under
 * an AiCommand label. Case 2 takes a nullable error string, and any other type completes an i.h_2
 * from a throwable or from the final state of an F1 job. Any throwable raised inside a case is
 * rethrown unchanged.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.cylenix.shop.MainActivity;

import app.common.BillingFlow;
import java.util.concurrent.CancellationException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class BillingCallback extends Lambda implements Function1 {
    public final int type;

    public final Object callback;

    public final Object target;

    public BillingCallback(int TYPE,Object callback,Object target) {
        super(1);
        this.type = TYPE;
        this.callback = callback;
        this.target = target;
    }


    @Override
    public final Object invoke(Object obj) {

        try {

            int kind = this.type;
            Object target = this.target;
            Object callback = this.callback;

            switch (kind) {
                case 0: {
                    final T.b_2 billingClient = (T.b_2) obj;
                    final Function1 resultCallback = (Function1) callback;
                    // A null argument short-circuits: resultCallback receives a message string and
                    // no BillingFlow is created.
                    if (billingClient == null) {
                        resultCallback.invoke("Google Play مش متاح على الجهاز ده.");
                        return Unit.INSTANCE;
                    }
                    final BillingFlow billingFlow = new BillingFlow(3, (Activity) target, resultCallback);
                    T.f_2 result;
                    // Each failure branch runs the same steps: pick a result, pass it to t() with
                    // two codes, then call billingFlow.finish with that result and Q_2.m.
                    if (!billingClient.b()) {
                        result = T.z_2.k;
                        billingClient.t(2, 9, result);
                        com.google.android.gms.internal.play_billing.y_2 ignored = com.google.android.gms.internal.play_billing.B_2.j;
                        billingFlow.finish(result, com.google.android.gms.internal.play_billing.Q_2.m);
                    } else if (TextUtils.isEmpty("subs")) {
                        com.google.android.gms.internal.play_billing.n0_2.f("BillingClient", "Please provide a valid product type.");
                        result = T.z_2.f;
                        billingClient.t(50, 9, result);
                        com.google.android.gms.internal.play_billing.y_2 ignored = com.google.android.gms.internal.play_billing.B_2.j;
                        billingFlow.finish(result, com.google.android.gms.internal.play_billing.Q_2.m);
                    } else if (T.b_2.f(new T.m_2(billingClient, "subs", billingFlow, 1), 30000L,
                            new com.google.android.gms.internal.play_billing.r0_2(8, billingClient, billingFlow),
                            billingClient.r(), billingClient.j()) == null) {
                        result = billingClient.g();
                        billingClient.t(25, 9, result);
                        com.google.android.gms.internal.play_billing.y_2 ignored = com.google.android.gms.internal.play_billing.B_2.j;
                        billingFlow.finish(result, com.google.android.gms.internal.play_billing.Q_2.m);
                    }

                    return Unit.INSTANCE;
                }
                case 1: {
                    String s = (String) obj;
                    Intrinsics.checkNotNullParameter(s, "s");
                    // Text that does not parse yields null, and this case then does nothing.
                    Long ln = ArabicText.parseNumber(s);
                    if (ln != null) {
                        long n = ln;
                        // A blank label falls back to a fixed default caption.
                        String nt = StringsKt.isBlank(((AiCommand) target).label) ? "مصروف" : ((AiCommand) target).label;
                        ((MainActivity) callback).showBalance(n, nt);
                    }
                    return Unit.INSTANCE;
                }
                case 2: {
                    final String error = (String) obj;
                    final MainActivity activity = (MainActivity) target;
                    final Dialog loading = (Dialog) callback;
                    // A null error counts as success: the dialog is dismissed, a toast is shown
                    // and the screen is re-rendered. On error the dialog stays open and only a
                    // toast with the error text appears.
                    if (error == null) {
                        loading.dismiss();
                        ShopViewsKt.showToast(activity, "رجع اشتراكك");
                        activity.renderScreen();
                    } else {
                        ShopViewsKt.showToast(activity, error);
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    Throwable th = (Throwable) obj;
                    i.h_2 completer = (i.h_2) callback;
                    // A non-null throwable fails the completer. Cancellation calls cancel(true) on
                    // the future, and any other error goes to i(). In both cases d is set first,
                    // and a, b and c are cleared only if the future accepted the outcome.
                    if (th != null) {
                        if (th instanceof CancellationException) {
                            completer.d = true;
                            i.j_2 future = completer.b;
                            if (future != null && future.j.cancel(true)) {
                                completer.a = null;
                                completer.b = null;
                                completer.c = null;
                            }
                        } else {
                            completer.d = true;
                            i.j_2 future = completer.b;
                            if (future != null && future.j.i(th)) {
                                completer.a = null;
                                completer.b = null;
                                completer.c = null;
                            }
                        }
                    } else {
                        // With no throwable, the job's state must be final: a state that is still
                        // an F1.M_2 throws IllegalStateException, and an F1.j_2 state rethrows its
                        // stored exception a.
                        Object stateInternal = ((F1.B_2) (F1.A_2) target).r();
                        if (!(!(stateInternal instanceof F1.M_2))) {
                            throw new IllegalStateException("This job has not completed yet".toString());
                        }
                        if (stateInternal instanceof F1.j_2) {
                            throw ((F1.j_2) stateInternal).a;
                        }

                        // An F1.N_2 wrapper is replaced by its inner state when that is non-null,
                        // so the completer gets the inner value rather than the box.
                        F1.N_2 stateBox = stateInternal instanceof F1.N_2 ? (F1.N_2) stateInternal : null;
                        if (stateBox != null) {
                            F1.M_2 boxedState = stateBox.a;
                            if (boxedState != null) {
                                stateInternal = boxedState;
                            }
                        }
                        completer.d = true;
                        i.j_2 future = completer.b;
                        if (future != null) {
                            i.i_2 delegate = future.j;
                            // A null result is replaced by i.g_2.o before the compare-and-set from
                            // null, and i.g_2.d runs only when that set succeeds.
                            Object value = stateInternal == null ? i.g_2.o : stateInternal;
                            if (i.g_2.n.f(delegate, null, value)) {
                                i.g_2.d(delegate);
                                completer.a = null;
                                completer.b = null;
                                completer.c = null;
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            }

        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        // The cast to E is erased at runtime, so the original throwable propagates as it is; the
        // RuntimeException return type only lets callers write throw rethrow(e).
        throw (E) thrown;
    }
}
