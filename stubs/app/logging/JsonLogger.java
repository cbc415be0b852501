// Stand-in for Google Mobile Ads' logger (renamed): writes to the Android log.
package app.logging;

import android.util.Log;

public final class JsonLogger {
    private JsonLogger() {
    }

    public static void e(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
