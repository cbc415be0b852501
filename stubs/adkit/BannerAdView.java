// Stand-in for Google Mobile Ads (AdView, renamed): loadAd loads nothing, so the banner stays empty (the code sets no ad listener).
package adkit;

import android.content.Context;

public class BannerAdView extends app.ads.BannerAdView {
    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(BannerSize size) {
    }

    public void loadAd(AdLoadRequest request) {
    }
}
