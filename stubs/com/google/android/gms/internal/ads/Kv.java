// Stand-in for Google Mobile Ads (a broadcast receiver, shortened name); only the type is used.
package com.google.android.gms.internal.ads;

import android.content.BroadcastReceiver;

public abstract class Kv extends BroadcastReceiver {
}
