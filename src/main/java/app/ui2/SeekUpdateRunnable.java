/*
 * Passes a pair of float targets to the activity's WaveView, but only while the request it was
 * made for is still current and the voice state is "listen".
 */
package app.ui2;

import com.cylenix.shop.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SeekUpdateRunnable implements Runnable {
    public final int expectedId;
    public final MainActivity activity;
    public final float x;
    public final float y;

    public SeekUpdateRunnable(int expectedId, MainActivity activity, float x, float y) {
        this.expectedId = expectedId;
        this.activity = activity;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        int currentId = activity.requestId;
        // Example: made for request 5 after requestId has moved to 6, the run does nothing;
        // areEqual also treats a null state as no match.
        if (expectedId == currentId && Intrinsics.areEqual(activity.voiceState, "listen")) {
            WaveView cs = activity.cartState;
            // cartState may be null, and then the update is skipped.
            if (cs != null) {
                cs.updateTargets(x, y);
            }
        }
    }
}
