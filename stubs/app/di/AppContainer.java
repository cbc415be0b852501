// Stand-in for Google Mobile Ads' component container (renamed): only its logger is used, which writes to the Android log.
package app.di;

import android.util.Log;

public final class AppContainer {
    public static final class Logger {
        public void logError(String where, Throwable error) {
            Log.e("Ads", where, error);
        }
    }

    public static final AppContainer container = new AppContainer();

    public final Logger logger = new Logger();
}
