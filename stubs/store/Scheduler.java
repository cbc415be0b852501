// Stand-in for Google's datatransport SynchronizationGuard (renamed).
package store;

public interface Scheduler {
    Object runCriticalSection(app.ui.SchedulerTask task);
}
