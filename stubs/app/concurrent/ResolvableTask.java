// Stand-in for androidx.concurrent's AbstractResolvableFuture (renamed): a value set once.
package app.concurrent;

public abstract class ResolvableTask {
    private Object value;

    public synchronized boolean setException(Throwable error) {
        if (value != null) {
            return false;
        }
        value = error;
        return true;
    }
}
