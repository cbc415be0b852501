// Stand-in for Google's datatransport DefaultScheduler (renamed): its logger, backends and executor. No backend is registered.
package app.ui;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import backend.Backend;
import sync.EventExecutor;

public final class BackoffConfig {
    public static final Logger LOGGER = Logger.getLogger("TransportRuntime");

    public final Map<String, Backend> backendRegistry = new HashMap<>();
    public EventExecutor executor;
}
