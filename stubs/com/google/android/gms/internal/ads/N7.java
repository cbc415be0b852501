// Stand-in for Google Mobile Ads (a configuration flag, shortened name).
package com.google.android.gms.internal.ads;

public final class N7 {
}
