package ui;

import android.widget.TextView;

import java.util.List;

import kotlin.jvm.internal.Ref;

/**
 * Steps a status text through a list of messages while a long request runs: each run fades the
 * text out, app.ui2.UiTask 0 shows the next message as it fades back in, and the ticker posts
 * itself again; the last message stays.
 */
public final class Ticker implements Runnable {
    public final Ref.IntRef index;
    public final List steps;
    public final TextView status;
    /** Which of the app's tickers this is (8: the steps of the store analysis). */
    public final int mode;

    public Ticker(Ref.IntRef index, List steps, TextView status, int mode) {
        this.index = index;
        this.steps = steps;
        this.status = status;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (index.element + 1 >= steps.size()) {
            return;
        }
        index.element++;
        status.animate().alpha(0.0F).setDuration(220L).withEndAction(new app.ui2.UiTask(status, steps, index, 0)).start();
        status.postDelayed(this, 2600L);
    }
}
