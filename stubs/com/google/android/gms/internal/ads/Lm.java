// Stand-in for Google Mobile Ads (shortened name); only the type is used.
package com.google.android.gms.internal.ads;

public class Lm {
}
