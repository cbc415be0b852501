package app.ui2;

import com.google.android.gms.internal.ads.ld;

/** Stores the loaded ad in PlanRepository and passes it, or null on failure, to the callback. */
public final class AdLoadCallback2 extends C0.b_2 {

    public final w1.l_2 callback;

    public AdLoadCallback2(w1.l_2 onResult) {
        this.callback = onResult;
    }

    @Override
    public final void b(i0.j_2 adError) {
        // Clearing the flag on failure lets a new ad request start. The callback, if set, receives
        // null.
        PlanRepository.rewardedRequested = false;
        w1.l_2 onResult = this.callback;
        if (onResult != null) {
            onResult.e(null);
        }
    }

    @Override
    public final void d(Object obj) {
        ld ad = (ld) obj;
        x1.d.e(ad, "ad");
        // The ad is stored before the flag is cleared and the callback runs, so the callback can
        // already find it in PlanRepository.
        PlanRepository.rewardedAd = ad;
        PlanRepository.rewardedRequested = false;
        w1.l_2 onResult = this.callback;
        if (onResult != null) {
            onResult.e(ad);
        }
    }
}
