// Stand-in for Google Mobile Ads (an async log task, renamed): there is no ads backend to log to.
package app.work;

import android.util.Pair;

import com.google.android.gms.internal.ads.Lm;

public final class Ticker implements Runnable {
    public Ticker(Lm target, String name, Pair[] pairs, int kind) {
    }

    @Override
    public void run() {
    }
}
