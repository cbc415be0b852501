/*
 * Caches one transport backend per name. The first request for a name finds a factory through
 * factoryLookup, builds the backend with a BackendContext from the shared config, and stores it;
 * later requests get the stored one. The method is synchronized, so concurrent callers share a
 * single instance per name.
 */
package app.transport.impl;

import android.content.Context;

import app.registry.MatchState;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

public final class BackendRegistry {

    public final HashMap backends = new HashMap();

    public final MatchState factoryLookup;
    public final BackendConfig config;

    public BackendRegistry(Context context, BackendConfig backendConfig) {
        this.factoryLookup = new MatchState(context, 18);
        this.config = backendConfig;
    }

    public final synchronized Transport getOrCreateBackend(String str) {
        CctBackendFactory factory;
        if (this.backends.containsKey(str)) {
            return (Transport) this.backends.get(str);
        }
        factory = this.factoryLookup.lookup(str);
        // An unknown name returns null and is not cached, so the lookup runs again on the next
        // call.
        if (factory == null) {
            return null;
        }
        BackendConfig backendConfig = this.config;
        BackendContext backendContext = new BackendContext(backendConfig.context, backendConfig.primaryClock, backendConfig.secondaryClock, str);
        Transport backend = factory.create(backendContext);
        this.backends.put(str, backend);
        return backend;
    }
}
