// Stand-in for kotlinx.coroutines' Deferred (renamed): addCompletionHandler = invokeOnCompletion.
package app.coroutines;

import kotlin.jvm.functions.Function1;

public interface DeferredTask {
    Object addCompletionHandler(boolean onCancelling, boolean invokeImmediately, Function1 handler);
}
