/*
 * Handles the result of a rewarded ad load. Both paths clear PlanRepository.rewardedRequested, a
 * success also stores the ad as PlanRepository.rewardedAd, and the optional callback receives the
 * ad or null.
 */
package app.ui2;

import com.google.android.gms.internal.ads.ld;
import kotlin.jvm.internal.Intrinsics;

/** Stores the loaded ad in PlanRepository and passes it, or null on failure, to the callback. */
public final class AdLoadCallback2 extends C0.b_2 {

    /**
     * May be null, in which case the outcome only updates PlanRepository.
     */
    public final kotlin.jvm.functions.Function1 callback;

    public AdLoadCallback2(kotlin.jvm.functions.Function1 onResult) {
        this.callback = onResult;
    }

    @Override
    public final void b(i0.j_2 adError) {
        PlanRepository.rewardedRequested = false;
        kotlin.jvm.functions.Function1 onResult = this.callback;
        if (onResult != null) {
            onResult.invoke(null);
        }
    }

    @Override
    public final void d(Object obj) {
        ld ad = (ld) obj;
        Intrinsics.checkNotNullParameter(ad, "ad");
        PlanRepository.rewardedAd = ad;
        PlanRepository.rewardedRequested = false;
        kotlin.jvm.functions.Function1 onResult = this.callback;
        if (onResult != null) {
            onResult.invoke(ad);
        }
    }
}
