// Stand-in for androidx.concurrent's CallbackToFutureAdapter.SafeFuture (renamed): delegate = the future it hands on.
package app.futures;

public final class CompleterFuture {
    public final app.concurrent.ResolvableTask delegate = new app.concurrent.ResolvableTask() {
    };

    public CompleterFuture(FutureCompleter completer) {
    }
}
