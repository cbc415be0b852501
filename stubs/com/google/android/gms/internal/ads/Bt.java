// Stand-in for Google Mobile Ads (a JSON-backed value, shortened name).
package com.google.android.gms.internal.ads;

import org.json.JSONObject;

public class Bt {
    public JSONObject d;
}
