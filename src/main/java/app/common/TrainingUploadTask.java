package app.common;

import app.ui2.TrainingLog;
import com.cylenix.shop.MainActivity;

/** Uploads the pending training events after one is logged (TrainingLog's upload thread). */
public final class TrainingUploadTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public TrainingUploadTask(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            TrainingLog.uploadPendingCommands(this.activity);
        } catch (Exception ignored) {
            // The next logged event or the 30 s ticker tries again.
        }
    }
}
