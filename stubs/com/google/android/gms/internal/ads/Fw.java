// Stand-in for Google Mobile Ads (offline storage access, shortened name).
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class Fw {
    private Fw() {
    }

    public static Ew f(Context context) {
        return new Ew();
    }
}
