/*
 * Clears PlanRepository's interstitial loading flag when a load ends, and on success also stores
 * the loaded ad there.
 */
package app.ui2;

public final class AdLoadCallback extends C0.b_2 {
    public AdLoadCallback() {
    }

    @Override
    public final void b(i0.j_2 loadAdError) {

        PlanRepository.interstitialLoading = false;
    }

    @Override
    public final void d(Object obj) {
        u0.a_2 ad = (u0.a_2) obj;

        PlanRepository.interstitialAd = ad;
        PlanRepository.interstitialLoading = false;
    }
}
