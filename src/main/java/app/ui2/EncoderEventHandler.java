package app.ui2;

import com.cylenix.shop.MainActivity;

/** The recorder's level for each chunk (cloud voice mode), drawn on the wave on the UI thread. */
public final class EncoderEventHandler {
    public final MainActivity activity;
    public final int requestId;

    public EncoderEventHandler(MainActivity activity, int requestId) {
        this.activity = activity;
        this.requestId = requestId;
    }

    public final void update(float level, float rate) {
        this.activity.runOnUiThread(new SeekUpdateRunnable(this.requestId, this.activity, level, rate));
    }
}
