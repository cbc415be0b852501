// Stand-in for Google's datatransport CreationContext (renamed): what a backend factory is given.
package app.transport.impl;

import android.content.Context;

import app.time.Clock;

public final class BackendContext {
    public final Context context;
    public final Clock primaryClock;
    public final Clock secondaryClock;
    public final String backendName;

    public BackendContext(Context context, Clock primaryClock, Clock secondaryClock, String backendName) {
        this.context = context;
        this.primaryClock = primaryClock;
        this.secondaryClock = secondaryClock;
        this.backendName = backendName;
    }
}
