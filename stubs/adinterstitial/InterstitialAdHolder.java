// Stand-in for Google Mobile Ads (InterstitialAd, renamed): every load fails with no fill through the callback.
package adinterstitial;

import android.content.Context;

import adkit.AdLoadRequest;

public abstract class InterstitialAdHolder {
    public static void load(Context context, String adUnitId, AdLoadRequest request, C0.b_2 callback) {
        C0.b_2.failLater(callback);
    }
}
