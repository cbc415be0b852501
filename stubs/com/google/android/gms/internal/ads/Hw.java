// Stand-in for Google Mobile Ads (offline upload store, shortened name): the stand-in keeps none, so there is nothing to clear.
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.io.IOException;

public final class Hw {
    public static Hw d(Context context) {
        return new Hw();
    }

    public void k() throws IOException {
    }
}
