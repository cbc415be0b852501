// Stand-in for Google Mobile Ads (AdSize, renamed): a width and height in dp.
package adkit;

import android.content.Context;

public final class BannerSize {
    public static final BannerSize INVALID = new BannerSize(0, 0);

    public final int width;
    public final int height;
    public boolean isAnchoredAdaptive;

    public BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
