/*
 * Runnable whose mode chooses one of three follow-ups on MainActivity, with success choosing the
 * outcome. Mode 0 gathers tier and plan text, refreshes the plan and, only on success, forwards
 * both to a SessionTask on the UI thread. Mode 1 and every other mode show a toast chosen by
 * success.
 */
package app.ui2;

import com.cylenix.shop.MainActivity;
import model.ValuePair;
import kotlin.jvm.internal.Intrinsics;

public final class SyncTask implements Runnable {
    public final MainActivity activity;

    public final int mode;
    public final boolean success;

    public SyncTask(int mode, MainActivity activity, boolean success) {
        this.mode = mode;
        this.activity = activity;
        this.success = success;
    }

    @Override
    public final void run() {
        boolean success = this.success;
        MainActivity activity = this.activity;
        switch(this.mode) {
            // Name and info are read on the thread that runs this task. The result is posted to
            // the UI thread only when the plan refresh succeeds; otherwise it is dropped.
            case 0: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Tier and plan text are read before refreshPlan runs, so the pair holds the
                // values from before the refresh call.
                String name = PlanRepository.getTier(activity);
                String info = PlanRepository.getPlan(activity).toString();
                ValuePair pair = new ValuePair(name, info);
                if(PlanRepository.refreshPlan(activity)) {
                    activity.runOnUiThread(new SessionTask(pair, activity, success));
                }
                return;
            }
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ShopViewsKt.showToast(activity, success
                        ? "\u0627\u062a\u0632\u0627\u0645\u0646\u062a \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a"
                        : "\u0641\u0634\u0644\u062a \u0627\u0644\u0645\u0632\u0627\u0645\u0646\u0629 \u2014 \u062c\u0631\u0651\u0628 \u062a\u0627\u0646\u064a");
                // The screen is redrawn after the toast only when it is the settings screen; other
                // screens keep their current content.
                if(activity.screen == Screen.SETTINGS) {
                    activity.renderScreen();
                }
                return;
            // Mode 2 and any other value land here; unlike mode 1, nothing is re-rendered.
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ShopViewsKt.showToast(activity, success
                        ? "\u062e\u0631\u062c\u0646\u0627 \u0645\u0646 \u0643\u0644 \u0627\u0644\u0623\u062c\u0647\u0632\u0629 \u0627\u0644\u062a\u0627\u0646\u064a\u0629"
                        : "\u0645\u0641\u064a\u0634 \u0646\u062a \u2014 \u062c\u0631\u0651\u0628 \u062a\u0627\u0646\u064a \u0645\u0646 \u0627\u0644\u0625\u0639\u062f\u0627\u062f\u0627\u062a");
        }
    }
}
