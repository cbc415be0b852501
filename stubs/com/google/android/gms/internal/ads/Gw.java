// Stand-in for Google Mobile Ads (query-info store, shortened name): the stand-in keeps none, so there is nothing to clear.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class Gw {
    public static Gw g(Context context) {
        return new Gw();
    }

    public void h() {
    }
}
