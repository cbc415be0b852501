// Stand-in for androidx.concurrent's AbstractResolvableFuture (shortened name): a value set once; i = setException.
package i;

public class i_2 {
    volatile Object value;

    public boolean cancel(boolean mayInterrupt) {
        return g_2.n.f(this, null, new java.util.concurrent.CancellationException());
    }

    public boolean i(Throwable error) {
        return g_2.n.f(this, null, error);
    }
}
