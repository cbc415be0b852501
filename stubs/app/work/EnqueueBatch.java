// Stand-in for androidx.work's WorkContinuationImpl (renamed): the work to enqueue and whether it already was.
package app.work;

import java.util.ArrayList;
import java.util.List;

public final class EnqueueBatch {
    public static final String TAG = "WorkContinuationImpl";

    public final Object scheduler;
    public final List work;
    public final List<String> ids = new ArrayList<>();
    public boolean enqueued;

    public EnqueueBatch(Object scheduler, List work) {
        this.scheduler = scheduler;
        this.work = work;
    }
}
