/*
 * Reports the outcome of a rewarded ad through static state shared in PlanRepository. Method a
 * stores the current elapsed time, then runs the reward task when the boolean ref is true and
 * otherwise passes an error message to the error handler. Method c passes a failure message. Both
 * then start one new ad request, unless an ad is already held or a request is pending.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.internal.ads.An;
import com.google.android.gms.internal.ads.ld;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/** Runs the reward once the video was watched to the end and preloads the next rewarded ad. */
public final class RewardedAdCallback extends i0.r_2 {

    /**
     * Read when a runs, so whatever value was set before then decides between the reward and the
     * error message.
     */
    public final Ref.BooleanRef adState;
    public final Function0 rewardTask;
    public final Function1 errorHandler;
    public final Activity activity;

    public RewardedAdCallback(Ref.BooleanRef booleanRef, Function0 function0, Function1 function1, Activity activity) {
        this.adState = booleanRef;
        this.rewardTask = function0;
        this.errorHandler = function1;
        this.activity = activity;
    }

    @Override
    public final void a() {
        PlanRepository.lastFetchMillis = SystemClock.elapsedRealtime();
        if (this.adState.element) {
            this.rewardTask.invoke();
        } else {
            this.errorHandler.invoke("لازم تكمّل الفيديو للآخر.");
        }
        // rewardedRequested is set before loading starts, so another call made before the load
        // finishes does not send a duplicate request.
        if (PlanRepository.rewardedAd == null && !PlanRepository.rewardedRequested) {
            PlanRepository.rewardedRequested = true;
            Context applicationContext = this.activity.getApplicationContext();
            B0.a_2 requestBuilder = new B0.a_2(14, false);
            ld.a(applicationContext, "ca-app-pub-3940256099942544/5224354917", new i0.e_2(requestBuilder), new AdLoadCallback2(null));
        }
    }

    @Override
    public final void c(An adError) {
        this.errorHandler.invoke("الفيديو مااشتغلش — جرّب تاني.");
        if (PlanRepository.rewardedAd == null && !PlanRepository.rewardedRequested) {
            PlanRepository.rewardedRequested = true;
            Context applicationContext = this.activity.getApplicationContext();
            B0.a_2 requestBuilder = new B0.a_2(14, false);
            ld.a(applicationContext, "ca-app-pub-3940256099942544/5224354917", new i0.e_2(requestBuilder), new AdLoadCallback2(null));
        }
    }
}
