// Stand-in for Google's datatransport TimeModule (renamed): the wall clock and the uptime clock.
package app.time;

import android.os.SystemClock;

import app.inject.ValueProvider;

public final class ClockProviders {
    public static final ValueProvider PRIMARY_CLOCK = () -> (Clock) System::currentTimeMillis;
    public static final ValueProvider SECONDARY_CLOCK = () -> (Clock) SystemClock::elapsedRealtime;

    private ClockProviders() {
    }
}
