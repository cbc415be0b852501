// Stand-in for Google Mobile Ads (AdLoadCallback, shortened name): b = load failed, d = loaded.
package C0;

public abstract class b_2 {
    public abstract void b(i0.j_2 loadAdError);

    public abstract void d(Object ad);

    /** Hands a no-fill failure to the callback on the main thread, as every load in the stand-in ends. */
    public static void failLater(final b_2 callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.b(new i0.j_2(3, "No fill.")));
    }
}
