/*
 * Runs one of four deferred activity actions, chosen by mode, using a stored id and the
 * MainActivity it acts on. Mode 0 resets the category data, redraws and shows a toast. Modes 1 and
 * 2 act on voice input only while id still equals activity.requestId and voiceState matches, so a
 * runnable queued for an older request does nothing. Any other mode redraws the settings screen
 * when id is 0.
 */
package app.ui2;

import com.cylenix.shop.MainActivity;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

// Runnable whose behaviour is chosen by mode.
public final class ActionRunnable implements Runnable {
    public final int mode;
    public final int id;
    public final MainActivity activity;

    /**
     * Takes mode explicitly, and its argument order (id, mode, activity) differs from the other
     * constructor.
     */
    public ActionRunnable(int id, int mode, MainActivity activity) {
        this.mode = mode;
        this.id = id;
        this.activity = activity;
    }

    /**
     * Always builds mode 0, where id is used only as the count passed to countLabel for the toast.
     */
    public ActionRunnable(MainActivity activity, int id) {
        this.mode = 0;
        this.activity = activity;
        this.id = id;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                MainActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "$this_showBulkUndo");
                activity.categories = EmptyList.INSTANCE;
                activity.clearCachedLists();
                activity.getResolver().refresh();
                activity.renderScreen();
                ShopViewsKt.showToast(activity, "\u0627\u062a\u0644\u063a\u0649 \u062a\u0639\u062f\u064a\u0644 " + PriceUtils.countLabel(id));
                return;
            }
            case 1: {
                int id = this.id;
                MainActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Example: queued with id 7, it calls onVoiceTimeout only if requestId is still 7,
                // isBusy is false and voiceState equals "listen"; areEqual returns false for a
                // null state instead of throwing.
                if (id == activity.requestId && !activity.isBusy && Intrinsics.areEqual(activity.voiceState, "listen")) {
                    activity.onVoiceTimeout(id);
                }
                return;
            }
            case 2: {
                int id = this.id;
                MainActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Unlike mode 1, this does not check isBusy; it needs only a matching id and the
                // state "think".
                if (id == activity.requestId && Intrinsics.areEqual(activity.voiceState, "think")) {
                    activity.onSpeechResult(id);
                }
                return;
            }
            default: {
                int id = this.id;
                MainActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Every mode other than 0, 1 or 2 lands here.
                if (id == 0 && activity.screen == Screen.SETTINGS) {
                    activity.renderScreen();
                }
            }
        }
    }
}
