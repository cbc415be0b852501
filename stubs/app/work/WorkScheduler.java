// Stand-in for androidx.work's WorkManagerImpl (renamed); it extends SessionUtils, the abstract base that
// SessionUtils.enqueue casts itself from.
package app.work;

import app.session.SessionUtils;

public abstract class WorkScheduler extends SessionUtils {
    public Object executor;
}
