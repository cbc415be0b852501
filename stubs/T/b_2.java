// Stand-in for Google Play Billing (BillingClient, shortened name): it connects and answers unpaid.
// Setup finishes OK; there are no purchases and no product details (so a purchase flow ends as not
// available); launching a flow answers BILLING_UNAVAILABLE. Listeners are called on the main thread.
package T;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class b_2 implements app.client.Client {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    public b_2(I0.i_2 params, Context context) {
        this(params, context, null);
    }

    public b_2(I0.i_2 params, Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** startConnection. */
    public void e(final BillingClientStateListener stateListener) {
        ready = true;
        handler.post(() -> stateListener.onBillingSetupFinished(z_2.a));
    }

    /** isReady. */
    public boolean b() {
        return ready;
    }

    /** queryProductDetailsAsync: no product is offered. */
    public void d(k_2 params, final ProductDetailsResponseListener responseListener) {
        handler.post(() -> responseListener.onProductDetailsResponse(z_2.a, Collections.emptyList()));
    }

    /** launchBillingFlow: billing is not available. */
    public f_2 c(Activity activity, e_2 params) {
        final PurchasesUpdatedListener l = listener;
        if (l != null) {
            handler.post(() -> l.onPurchasesUpdated(z_2.b, null));
        }
        return z_2.b;
    }

    /** acknowledgePurchase: nothing to acknowledge. */
    public void a(A0.c params, final AcknowledgePurchaseResponseListener responseListener) {
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(z_2.a));
    }

    /** Runs the call on the executor; the timeout action runs if it has not finished in time. */
    public static Future f(Callable call, long timeoutMillis, final Runnable onTimeout, Handler handler, ExecutorService executor) {
        final Future future = executor.submit(call);
        handler.postDelayed(() -> {
            if (!future.isDone() && !future.isCancelled()) {
                future.cancel(true);
                onTimeout.run();
            }
        }, (long) (timeoutMillis * 0.95d));
        return future;
    }

    /** The result of a call that could not be started. */
    public f_2 g() {
        return ready ? z_2.m : z_2.k;
    }

    public Handler r() {
        return handler;
    }

    public ExecutorService j() {
        return executor;
    }

    /** Logs a result (nothing is logged here). */
    public void t(int reason, int operation, f_2 result) {
    }
}
