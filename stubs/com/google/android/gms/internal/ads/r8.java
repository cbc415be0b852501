// Stand-in for Google Mobile Ads (a feature switch, shortened name): off.
package com.google.android.gms.internal.ads;

public final class r8 {
    public static final r8 a = new r8();

    public Object q() {
        return Boolean.FALSE;
    }
}
