// Stand-in for Google Play Billing's logger (shortened name): writes to the Android log.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class n0_2 {
    private n0_2() {
    }

    public static void f(String tag, String message) {
        Log.w(tag, message);
    }
}
