// Stand-in for Google's datatransport DefaultScheduler's store-and-schedule step (renamed): there is no event store here.
package app.ui;

import transport.EventContext;
import transport.TransportContext;

public final class SchedulerTask {
    public SchedulerTask(BackoffConfig scheduler, TransportContext context, EventContext event, int kind) {
    }
}
