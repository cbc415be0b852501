// Stand-in for Google Mobile Ads (AdView, renamed): an empty view; no banner is ever loaded into it.
package app.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerAdView extends FrameLayout {
    public BannerAdView(Context context) {
        super(context);
    }
}
