// Stand-in for Google Mobile Ads (rewarded ad, shortened name): every load fails with no fill, so no rewarded ad exists and no reward is granted.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class ld {
    /** Holds the full-screen callback the app sets before showing. */
    public static final class Content {
        public i0.r_2 i;
    }

    public final Content c = new Content();

    private ld() {
    }

    public static void a(Context context, String adUnitId, adkit.AdLoadRequest request, C0.b_2 callback) {
        C0.b_2.failLater(callback);
    }

    public void b(Activity activity, OnUserEarnedRewardListener listener) {
    }
}
