// Stand-in for androidx.concurrent's AbstractResolvableFuture.Listener (renamed); only the type is used.
package app.concurrent;

public final class TaskListener {
}
