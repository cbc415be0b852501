// Stand-in for Google Mobile Ads (a feature switch, shortened name): off.
package com.google.android.gms.internal.ads;

public final class s8 {
    public static final s8 d = new s8();

    public Object q() {
        return Boolean.FALSE;
    }
}
