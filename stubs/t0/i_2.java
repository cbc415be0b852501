// Stand-in for Google Mobile Ads (its logger, shortened name): writes to the Android log.
package t0;

import android.util.Log;

public final class i_2 {
    private i_2() {
    }

    public static void i(String message) {
        Log.w("Ads", message);
    }

    public static void g(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
