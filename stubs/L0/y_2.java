// Stand-in for Google Play Services (Preconditions, shortened name): f = checkNotNull, c = checkMainThread.
package L0;

import android.os.Looper;

public final class y_2 {
    private y_2() {
    }

    public static Object f(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static void c(String message) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
