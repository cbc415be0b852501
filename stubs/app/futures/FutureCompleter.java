// Stand-in for androidx.concurrent's CallbackToFutureAdapter.Completer (renamed).
package app.futures;

public final class FutureCompleter {
    public Object tag;
    public CompleterFuture future;
    public CancellationFuture cancellationFuture;
}
