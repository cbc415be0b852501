// Stand-in for Google Mobile Ads (future logging helper, shortened name).
package com.google.android.gms.internal.ads;

import app.async.AsyncResult;

public final class lv {
    private lv() {
    }

    public static void m(AsyncResult result, String tag) {
    }
}
