// Stand-in for the string splitter bundled in Google Mobile Ads (a one-character separator, shortened name).
package com.google.android.gms.internal.ads;

public final class cx {
    public final char c;

    public cx(char c) {
        this.c = c;
    }
}
