/*
 * Runs one of three follow-ups to an authentication result for MainActivity, chosen by mode at
 * construction. Modes 0 and 1 hand the ApiAuth to onAuthResult, and mode 1 first drops the stored
 * OAuth verifier. Any other mode finishes an invite. On success it saves the session, resets
 * screen state, picks the onboarding or home screen, schedules a sync and shows a toast. On
 * failure it puts a message in customerName and redraws.
 */
package app.ui2;

import android.content.SharedPreferences;

import app.session.SessionUtils;
import com.cylenix.shop.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

public final class ActivityActionTask implements Runnable {
    public final /* synthetic */ MainActivity activity;
    public final /* synthetic */ int mode;
    public final /* synthetic */ ApiAuth result;

    public ActivityActionTask(MainActivity mainActivity, ApiAuth apiAuth, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.result = apiAuth;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        ApiAuth apiAuth = this.result;
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(apiAuth, "$r");
                mainActivity.onAuthResult(apiAuth);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(apiAuth, "$r");
                // The verifier entry is removed with apply() before onAuthResult runs. apply()
                // updates the in-memory preferences at once, so any read during the handler no
                // longer finds it.
                mainActivity.getSharedPreferences("oauth", Context.MODE_PRIVATE).edit().remove("verifier").apply();
                mainActivity.onAuthResult(apiAuth);
                return;
            default:
                MainActivity mainActivity2 = mainActivity;
                Intrinsics.checkNotNullParameter(mainActivity2, "$this_screenInvite");
                Intrinsics.checkNotNullParameter(apiAuth, "$r");
                // inviteActive is cleared first, on success and on failure alike.
                mainActivity2.inviteActive = false;
                String str = apiAuth.error;
                // Success needs both a null error and a non-null token. A null error with a null
                // token falls through to the failure branch below.
                if (str == null) {
                    String str2 = apiAuth.token;
                    if (str2 != null) {
                        boolean isOwner = apiAuth.isOwner;
                        String str3 = apiAuth.memberLabel;
                        // The session is persisted before any screen change. Draft, filter, cached
                        // lists and errorMessage left over from earlier use are then reset.
                        SessionUtils.saveSession(mainActivity2, str2, apiAuth.phone, apiAuth.store, apiAuth.userId, apiAuth.permissions, isOwner, str3);
                        mainActivity2.isRecording = false;
                        mainActivity2.draftStatus = "final";
                        mainActivity2.filter = "";
                        mainActivity2.clearCachedLists();
                        mainActivity2.errorMessage = "";
                        boolean onboardingDone = mainActivity2.getSharedPreferences("session", Context.MODE_PRIVATE).getBoolean("onboarding_done", false);
                        if (!onboardingDone) {
                            SharedPreferences sharedPreferences = mainActivity2.getSharedPreferences("session", Context.MODE_PRIVATE);
                            // A missing "is_owner" key counts as owner. Onboarding is therefore
                            // shown unless onboarding_done is true or is_owner is stored as false.
                            // The two routes differ only in the target screen and in the
                            // ActionHandler mode (3 vs 4) given to the sync.
                            if (sharedPreferences.contains("is_owner") ? sharedPreferences.getBoolean("is_owner", true) : true) {
                                mainActivity2.navigateTo(Screen.ONBOARDING);
                                SyncManager.scheduleSync(mainActivity2, mainActivity2.getDatabase(), new ActionHandler(mainActivity2, 3));
                                ShopViewsKt.showToast(mainActivity2, "أهلاً بك في " + mainActivity2.inviteName);
                                return;
                            }
                        }
                        mainActivity2.navigateTo(Screen.HOME);
                        SyncManager.scheduleSync(mainActivity2, mainActivity2.getDatabase(), new ActionHandler(mainActivity2, 4));
                        ShopViewsKt.showToast(mainActivity2, "أهلاً بك في " + mainActivity2.inviteName);
                        return;
                    }
                }
                if (str == null) {
                    // This point is reached with a null error only when the token was null, and a
                    // fixed failure text takes its place. The message is stored in customerName
                    // and shown by renderScreen.
                    str = "الدعوة مش ناجحة";
                }
                mainActivity2.customerName = str;
                mainActivity2.renderScreen();
                return;
        }
    }
}
