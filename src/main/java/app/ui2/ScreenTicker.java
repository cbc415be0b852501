/*
 * A self-rescheduling Runnable on the activity's main handler, whose mode picks one of two loops.
 * Mode 0 redraws the elapsed-time text every 250 ms while voiceState is listen and stops once it
 * is not. Any other mode, while a session token is stored, checks every 30 seconds for pending
 * training entries and hands them to ShopTask on the executor.
 */
package app.ui2;

import android.os.SystemClock;
import android.widget.TextView;

import com.cylenix.shop.MainActivity;

import app.session.SessionUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/** Repeating task: mode 0 refreshes the listening timer, other modes run ShopTask while entries are pending. */
public final class ScreenTicker
    implements Runnable {

    public final int mode;
    public final MainActivity activity;

    public ScreenTicker(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MainActivity activity2 = this.activity;
                if (Intrinsics.areEqual(activity2.voiceState, "listen")) {
                    // Whole seconds since lastTickMillis are split into zero-padded minutes and
                    // seconds, so 125 seconds shows as 02:05.
                    int elapsedRealtime = (int) ((SystemClock.elapsedRealtime() - activity2.lastTickMillis) / 1000);
                    String minutes = StringsKt.padStart(String.valueOf(elapsedRealtime / 60), 2, '0');
                    String seconds = StringsKt.padStart(String.valueOf(elapsedRealtime % 60), 2, '0');
                    TextView textView = activity2.timerText;
                    if (textView != null) {
                        textView.setText(minutes + ":" + seconds);
                    }
                    // While listening, at most once every 9 seconds, lastSaveMillis is reset and
                    // scheduleVoiceTimeout runs with the current requestId and 200 ms.
                    if (activity2.isListening && SystemClock.elapsedRealtime() - activity2.lastSaveMillis > 9000L) {
                        activity2.lastSaveMillis = SystemClock.elapsedRealtime();
                        activity2.scheduleVoiceTimeout(activity2.requestId, 200L);
                    }
                    // pendingTask always holds the tick most recently posted.
                    activity2.pendingTask = this;
                    activity2.mainHandler.postDelayed(this, 250L);
                }
                break;
            default:
                MainActivity activity3 = this.activity;
                if (SessionUtils.hasStoredToken(activity3)) {
                    if (TrainingLog.pendingCount(activity3) > 0) {
                        activity3.executor.execute(new ShopTask(activity3, 11));
                    }
                    // The loop reposts only while a token is stored, so clearing the session ends
                    // it after its next run.
                    activity3.mainHandler.postDelayed(this, 30000L);
                }
                break;
        }
    }
}
