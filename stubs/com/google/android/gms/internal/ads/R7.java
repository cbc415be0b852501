// Stand-in for Google Mobile Ads (configuration flags, shortened names): every flag reads false (see the flag readers).
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class R7 {
    public static final N7 A6 = new N7();
    public static final N7 La = new N7();
    public static final N7 P5 = new N7();

    private R7() {
    }

    public static void a(Context context) {
    }
}
