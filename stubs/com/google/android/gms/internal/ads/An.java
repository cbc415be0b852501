// Stand-in for Google Mobile Ads (AdError, shortened name); only the type is used.
package com.google.android.gms.internal.ads;

public class An {
}
