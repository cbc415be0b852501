// Stand-in for Google Mobile Ads (interstitial loader, shortened name): a() fails with no fill through the callback.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class y6 {
    public final C0.b_2 callback;

    public y6(Context context, String adUnitId, Object request, int format, C0.b_2 callback) {
        this.callback = callback;
    }

    public void a() {
        C0.b_2.failLater(callback);
    }
}
