/*
 * Runnable that applies the server's answer after the store profile is saved, updating the
 * activity. Every mode follows the same rule: if the result carries an error it is reported.
 * Otherwise the store profile returned by the server is saved through SessionUtils, or the locally
 * edited profile when the server returned none. Mode 0 also clears the activity's loading flag,
 * sets its error message or resets its pending text, re-renders the screen and requests a sync.
 * The other modes only show toasts and queue ShopTask 7 when a token is stored.
 */
package app.ui2;

import app.session.SessionUtils;
import com.cylenix.shop.MainActivity;
import kotlin.jvm.internal.Intrinsics;

/** Applies the server's answer after saving the store profile; {@code mode} selects the caller. */
public final class SettingsSaveTask implements Runnable {
    /**
     * 0 when built with the three-argument constructor; the four-argument constructor accepts any
     * value, and every value other than 0 and 1 runs the default branch.
     */
    public final int mode;
    public final ApiAuth result;
    public final MainActivity activity;
    public final StoreProfile profile;

    /**
     * Arguments come as activity, result, profile, unlike the four-argument constructor's result,
     * activity, profile, mode.
     */
    public SettingsSaveTask(MainActivity activity, ApiAuth result, StoreProfile profile) {
        this.mode = 0;
        this.activity = activity;
        this.result = result;
        this.profile = profile;
    }

    @Override
    public void run() {
        // Read once here for the default branch; the other branches read the field again.
        ApiAuth r = this.result;
        MainActivity this_storeSettingsDialog = this.activity;
        switch (this.mode) {
            case 0:
                MainActivity this$0 = this_storeSettingsDialog;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                ApiAuth r1 = this.result;
                Intrinsics.checkNotNullParameter(r1, "$r");
                StoreProfile profile = this.profile;
                Intrinsics.checkNotNullParameter(profile, "$profile");
                // Cleared before the branch so the loading state ends on both the error path and
                // the success path.
                this$0.loading = false;
                String str = r1.error;
                if (str != null) {
                    // The error is shown by re-rendering with errorMessage set; on this path the
                    // profile is not saved.
                    this$0.errorMessage = str;
                    this$0.renderScreen();
                } else {
                    StoreProfile storeProfile = r1.store;
                    if (storeProfile == null) {
                        // Falls back to the profile that was sent when the server answer has no
                        // store, so the local copy is still saved.
                        storeProfile = profile;
                    }
                    SessionUtils.saveStoreInfo(this$0, storeProfile);
                    this$0.pendingText = "";
                    this$0.elapsedSeconds = 2;
                    // Mode 0 requests a sync unconditionally, unlike the other modes, which first
                    // check for a stored token.
                    SyncManager.requestSync(this$0, this$0.getDatabase());
                    this$0.renderScreen();
                    ShopViewsKt.showToast(this$0, "اتحفظت بيانات المحل — ضيف أصنافك");
                }
                return;
            case 1:
                ApiAuth r2 = this.result;
                Intrinsics.checkNotNullParameter(r2, "$r");
                MainActivity this_storeSettingsDialog2 = this_storeSettingsDialog;
                Intrinsics.checkNotNullParameter(this_storeSettingsDialog2, "this$0");
                StoreProfile profile2 = this.profile;
                Intrinsics.checkNotNullParameter(profile2, "$profile");
                String str2 = r2.error;
                if (str2 != null) {
                    // The server error is appended to a fixed prefix and shown as a toast; nothing
                    // is saved here on this path.
                    ShopViewsKt.showToast(this_storeSettingsDialog2, "\u0627\u062a\u062d\u0641\u0638 \u0645\u062d\u0644\u064a\u064b\u0627 \u2014 \u0627\u0644\u0633\u064a\u0631\u0641\u0631: ".concat(str2));
                } else {
                    StoreProfile storeProfile2 = r2.store;
                    if (storeProfile2 == null) {
                        storeProfile2 = profile2;
                    }
                    SessionUtils.saveStoreInfo(this_storeSettingsDialog2, storeProfile2);
                    // A sync task is queued only when a token is stored, so a successful save
                    // alone never starts one.
                    if (SessionUtils.hasStoredToken(this_storeSettingsDialog2)) {
                        ShopViewsKt.showToast(this_storeSettingsDialog2, "بزامن...");
                        this_storeSettingsDialog2.executor.execute(new ShopTask(this_storeSettingsDialog2, 7));
                    }
                }
                return;
            // Runs the same steps as mode 1: a toast on error, otherwise save the profile and
            // queue a sync when a token is stored.
            default:
                Intrinsics.checkNotNullParameter(r, "$r");
                MainActivity this_storeSettingsDialog3 = this_storeSettingsDialog;
                Intrinsics.checkNotNullParameter(this_storeSettingsDialog3, "$this_storeSettingsDialog");
                StoreProfile profile3 = this.profile;
                Intrinsics.checkNotNullParameter(profile3, "$profile");
                String str3 = r.error;
                if (str3 != null) {
                    ShopViewsKt.showToast(this_storeSettingsDialog3, "اتحفظ على الجهاز — السيرفر: ".concat(str3));
                } else {
                    StoreProfile storeProfile3 = r.store;
                    if (storeProfile3 == null) {
                        storeProfile3 = profile3;
                    }
                    SessionUtils.saveStoreInfo(this_storeSettingsDialog3, storeProfile3);
                    if (SessionUtils.hasStoredToken(this_storeSettingsDialog3)) {
                        ShopViewsKt.showToast(this_storeSettingsDialog3, "بزامن...");
                        this_storeSettingsDialog3.executor.execute(new ShopTask(this_storeSettingsDialog3, 7));
                    }
                }
                return;
        }
    }

    public SettingsSaveTask(ApiAuth result, MainActivity activity, StoreProfile profile, int mode) {
        this.mode = mode;
        this.result = result;
        this.activity = activity;
        this.profile = profile;
    }
}
