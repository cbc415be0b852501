/*
 * Connects to the billing client and routes purchase updates back into the app. connect caches one
 * client in the static billingClient and hands it to the callback, or builds a new one with this
 * singleton as its purchase listener and starts setup through BillingSetupListener.
 * onPurchasesUpdated queues each kept purchase on a single-thread executor, or reports a failure
 * through deliverMessage, which fires the one pending callback on the main thread. All state is
 * static and shared by every caller.
 */
package app.ui2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.cylenix.shop.MainActivity;

import app.billing.BillingSetupListener;
import app.common.ActionRunnable;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BillingManager implements PurchasesUpdatedListener {
    /**
     * The single listener instance; connect registers it with every client it builds.
     */
    public static final BillingManager INSTANCE = new BillingManager();
    /**
     * Last client built by connect, reused only while its b() check passes.
     */
    public static T.b_2 billingClient;

    /**
     * One worker thread, so queued purchases are handled one at a time in the order they arrive.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * One-shot callback for a result message; deliverMessage clears it after use.
     */
    public static Function1 pendingCallback;

    /**
     * Set by connect; purchases that arrive while it is still null are skipped.
     */
    public static Context appContext;

    /**
     * Does nothing when no callback is pending. Because the field is cleared before posting, each
     * callback gets at most one message, and a later message is dropped until a new callback is
     * set.
     */
    public static void deliverMessage(String message) {
        Function1 callback = pendingCallback;
        if (callback == null) {
            return;
        }
        pendingCallback = null;
        // Deliver the message on the main thread.
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(callback, message, 0));
    }

    @Override
    public final void onPurchasesUpdated(BillingResult r, List purchases) {
        Intrinsics.checkNotNullParameter(r, "r");
        // Code 0 is the billing library's OK response and 1 its user-cancelled response; every
        // other code gets the generic failure message.
        switch (r.getResponseCode()) {
            case 0:
                // A null purchase list is treated as empty, so the loop below queues nothing.
                List source = purchases == null ? EmptyList.INSTANCE : purchases;
                ArrayList list = new ArrayList();
                Iterator iterator = source.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    // Skip purchases whose raw purchaseState is 4.
                    if (((Purchase) next).c.optInt("purchaseState", 1) != 4) {
                        list.add(next);
                    }
                }
                for (Purchase p : (ArrayList<Purchase>) list) {
                    Context ctx = appContext;
                    // Checked for each purchase: without a context, each purchase is dropped
                    // rather than queued.
                    if (ctx == null) {
                        continue;
                    }
                    executor.execute(new ActionRunnable(1, ctx, p));
                }
                return;
            case 1:
                deliverMessage("\u0627\u062a\u0644\u063a\u0649 \u0627\u0644\u062f\u0641\u0639.");
                return;
            default:
                deliverMessage("\u0627\u0644\u062f\u0641\u0639 \u0645\u0627\u0627\u0643\u062a\u0645\u0644\u0634 \u2014 \u062c\u0631\u0651\u0628 \u062a\u0627\u0646\u064a.");
        }
    }

    /**
     * callback gets the client at once when the cached one passes b(); otherwise the new client is
     * handed to BillingSetupListener together with the activity and the callback.
     */
    public final void connect(final MainActivity activity, final Function1 callback) {
        // Stored before any early return, so onPurchasesUpdated has a context even when the cached
        // client is reused.
        appContext = activity.getApplicationContext();

        T.b_2 billingClient2 = billingClient;
        if (billingClient2 != null) {
            // Reuse the cached client only while it is ready.
            if (!billingClient2.b()) {
                billingClient2 = null;
            }
            if (billingClient2 != null) {
                callback.invoke(billingClient2);
                return;
            }
        }

        Context applicationContext = activity.getApplicationContext();
        T.a_2 builder = new T.a_2(applicationContext);
        builder.c = this;
        builder.a = new I0.i_2(8);
        // The three checks throw IllegalArgumentException on a missing context, listener or
        // params; listener and params were set just above, so only a null application context can
        // fail here.
        if (applicationContext == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (builder.c == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if (builder.a == null) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
        T.b_2 created;
        if (builder.c != null) {
            I0.i_2 params = builder.a;
            PurchasesUpdatedListener listener = builder.c;
            // builder.a() picks which of the two client types is built; both get the same params,
            // context and listener.
            if (builder.a()) {
                created = new T.u_2(params, applicationContext, listener);
            } else {
                created = new T.b_2(params, applicationContext, listener);
            }
        } else {
            I0.i_2 params = builder.a;
            if (builder.a()) {
                created = new T.u_2(params, applicationContext);
            } else {
                created = new T.b_2(params, applicationContext);
            }
        }
        // Cached before setup starts, so a connect call made during setup finds this client and
        // reuses it only if b() already passes.
        billingClient = created;
        created.e(new BillingSetupListener(activity, callback, created));
    }
}
