// Stand-in for Google Mobile Ads (offline storage, shortened name): the stand-in keeps none, so there is nothing to clear.
package com.google.android.gms.internal.ads;

public final class Ew {
    public void d(boolean flag) {
    }
}
