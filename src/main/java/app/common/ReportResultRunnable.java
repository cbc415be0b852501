package app.common;

import com.cylenix.shop.MainActivity;

import app.ui2.ReportSnapshot;
import app.ui2.Screen;

/**
 * Hands a loaded report to the reports screen on the UI thread. A result of an older render, or
 * one that arrives after the user left the screen, is dropped.
 */
public final class ReportResultRunnable implements Runnable {
    public final int requestId;
    public final MainActivity activity;
    public final String key;
    public final ReportSnapshot snapshot;

    public ReportResultRunnable(int requestId, MainActivity activity, String key, ReportSnapshot snapshot) {
        this.requestId = requestId;
        this.activity = activity;
        this.key = key;
        this.snapshot = snapshot;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        if (requestId != activity.itemCount || activity.screen != Screen.REPORTS) {
            return;
        }
        activity.loading = false;
        if (snapshot == null) {
            activity.errorMessage = "مش قادر أحمّل التقرير — جرّب تاني.";
        } else {
            activity.errorMessage = "";
            activity.currentAccount = snapshot;
        }
        activity.lastFetchKey = key;
        activity.renderScreen();
    }
}
