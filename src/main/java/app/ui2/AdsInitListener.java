package app.ui2;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Ads initialisation needs no follow-up: ads are requested by loadAds and the rewarded flow. */
public final class AdsInitListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete() {
    }
}
