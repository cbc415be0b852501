// Stand-in for androidx.concurrent's AbstractResolvableFuture statics (shortened names): n = the value swap, o = the stored null, d = complete.
package i;

public class g_2 {
    public static final Object o = new Object();
    public static final g_2 n = new g_2();

    public synchronized boolean f(i_2 future, Object expect, Object update) {
        if (future.value != expect) {
            return false;
        }
        future.value = update;
        return true;
    }

    public static void d(i_2 future) {
    }
}
