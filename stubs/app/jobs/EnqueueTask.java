// Stand-in for androidx.work's EnqueueRunnable (renamed): marks the batch enqueued; there is no work database here.
package app.jobs;

import app.work.EnqueueBatch;

public final class EnqueueTask implements Runnable {
    public final EnqueueBatch batch;

    public EnqueueTask(EnqueueBatch batch) {
        this.batch = batch;
    }

    @Override
    public void run() {
        batch.enqueued = true;
    }
}
