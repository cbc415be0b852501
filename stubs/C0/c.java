// Stand-in for Google Mobile Ads (background interstitial load, shortened name): the load fails with no fill.
package C0;

import android.content.Context;

public final class c implements Runnable {
    public final b_2 callback;

    public c(Context context, i0.e_2 request, b_2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        b_2.failLater(callback);
    }
}
