// Stand-in for androidx.concurrent's AbstractResolvableFuture.Waiter (renamed); only the type is used.
package app.concurrent;

public final class TaskWaiter {
}
