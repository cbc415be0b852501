// Stand-in for androidx.concurrent's ResolvableFuture (renamed).
package app.futures;

public final class CancellationFuture extends app.concurrent.ResolvableTask {
}
