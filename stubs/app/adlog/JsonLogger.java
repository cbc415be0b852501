// Stand-in for Google Mobile Ads' logger (renamed): writes to the Android log.
package app.adlog;

import android.util.Log;

public final class JsonLogger {
    private JsonLogger() {
    }

    public static void log(String message) {
        Log.d("Ads", message);
    }

    public static void logError(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
