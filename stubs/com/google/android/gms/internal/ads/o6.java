// Stand-in for Google Mobile Ads (interstitial ad, shortened name): never loaded, so never shown.
package com.google.android.gms.internal.ads;

import android.app.Activity;

public abstract class o6 extends u0.a_2 {
    public abstract void b(Activity activity);
}
