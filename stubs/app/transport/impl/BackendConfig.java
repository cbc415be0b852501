// Stand-in for Google's datatransport CreationContextFactory (renamed): a context and two clocks.
package app.transport.impl;

import android.content.Context;

import app.time.Clock;

public final class BackendConfig {
    public final Context context;
    public final Clock primaryClock;
    public final Clock secondaryClock;

    public BackendConfig(Context context, Clock primaryClock, Clock secondaryClock) {
        this.context = context;
        this.primaryClock = primaryClock;
        this.secondaryClock = secondaryClock;
    }
}
