/*
 * Wraps another provider so its value is created by the first get() and then served from the
 * cached instance on every later call, from any thread. Instances come from of(), which sets the
 * sentinel before storing the delegate.
 */
package app.di;

import app.inject.ValueProvider;

public final class ScopedProvider implements ValueProvider {
    /**
     * Sentinel for "no value yet". Because it is a distinct object rather than null, a null result
     * from the delegate is cached like any other value.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile ValueProvider delegate;
    public volatile Object instance;

    public static ValueProvider of(Provider delegateProvider) {
        // An already scoped provider is returned unchanged, so wrapping it twice adds no second
        // cache.
        if ((Object) delegateProvider instanceof ScopedProvider) {
            return delegateProvider;
        }
        ScopedProvider provider = new ScopedProvider();
        provider.instance = UNINITIALIZED;
        provider.delegate = delegateProvider;
        return provider;
    }

    @Override
    public Object get() {
        Object created;
        Object currentInstance = this.instance;
        Object obj = UNINITIALIZED;
        // Double-checked locking: the delegate is asked only once
        if (currentInstance == obj) {
            synchronized (this) {
                currentInstance = this.instance;
                if (currentInstance == obj) {
                    created = this.delegate.get();
                    Object obj2 = this.instance;
                    // A recursive get() from inside the delegate may already have stored a value.
                    // The same object is tolerated; a different one fails.
                    if (obj2 != obj && obj2 != created) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + obj2 + " & " + created + ". This is likely due to a circular dependency.");
                    }
                    this.instance = created;
                    // The delegate is dropped once the value is cached, because it is never called
                    // again.
                    this.delegate = null;
                    currentInstance = created;
                }
            }
        }
        return currentInstance;
    }
}
