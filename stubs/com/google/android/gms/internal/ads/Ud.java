// Stand-in for Google Mobile Ads (debug-logging updater, shortened name): there is nothing to update.
package com.google.android.gms.internal.ads;

import android.content.Context;

import app.async.AsyncResult;

public final class Ud {
    public Ud(Context context) {
    }

    public AsyncResult e() {
        return new AsyncResult();
    }
}
