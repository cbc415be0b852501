// Stand-in for Google Mobile Ads (its background executor, shortened name).
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class be {
    public static final Executor a = Executors.newSingleThreadExecutor();
}
