/*
 * Shows a freshly loaded interstitial over the activity when timing allows and ignores failed
 * loads. startTime is supplied by the caller, and PlanRepository.lastInterstitialShownAt is shared
 * with other code and stamped before the ad is shown, so later callbacks measure their gap from
 * this showing.
 */
package app.ui2;

import android.app.Activity;
import android.os.SystemClock;

import com.google.android.gms.internal.ads.o6;
import com.cylenix.shop.MainActivity;

public final class InterstitialLoadCallback extends C0.b_2 {
    public final Activity activity;
    public final long startTime;

    public InterstitialLoadCallback(MainActivity mainActivity, long startTime) {
        this.activity = mainActivity;
        this.startTime = startTime;
    }

    @Override
    public final void b(i0.j_2 loadAdError) {

    }

    @Override
    public final void d(Object obj) {
        o6 ad = (o6) obj;
        // A finishing activity never shows the ad, whatever the timing.
        if (!this.activity.isFinishing()) {
            long start = this.startTime;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Shows the ad only if none was shown in the last 150 s and it loaded within 4 s
            if ((elapsedRealtime - PlanRepository.lastInterstitialShownAt > 150000 || PlanRepository.lastInterstitialShownAt == 0) && SystemClock.elapsedRealtime() - start <= 4000) {
                PlanRepository.lastInterstitialShownAt = SystemClock.elapsedRealtime();
                ad.b(this.activity);
            }
        }
    }
}
