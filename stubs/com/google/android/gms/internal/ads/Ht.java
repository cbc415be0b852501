// Stand-in for Google Mobile Ads (an ad request parcel, shortened name).
package com.google.android.gms.internal.ads;

import app.adrequest.AdRequestInfo;

public class Ht {
    public AdRequestInfo d;
    public boolean r;
}
