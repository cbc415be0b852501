/*
 * Runnable that saves a store profile through PlanRepository.updateStore with the session token,
 * then posts the returned ApiAuth to the UI thread inside a SettingsSaveTask. The modes differ
 * only in which SettingsSaveTask they build: mode 0 uses its three-argument constructor, mode 1
 * passes 1, and any other mode passes 2.
 */
package app.ui2;

import app.session.SessionUtils;
import com.cylenix.shop.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileLoader implements Runnable {
	public final int mode;
	public final MainActivity activity;
	public final StoreProfile profile;

	public ProfileLoader(MainActivity activity, StoreProfile profile, int mode) {
		this.mode = mode;
		this.activity = activity;
		this.profile = profile;
	}

	@Override
	public final void run() {
		StoreProfile profile = this.profile;
		MainActivity activity = this.activity;

		switch (this.mode) {
			case 0: {
				Intrinsics.checkNotNullParameter(activity, "this$0");
				Intrinsics.checkNotNullParameter(profile, "$profile");
				// The update runs on the calling thread; only the follow-up goes through
				// runOnUiThread.
				ApiAuth auth = PlanRepository.syncInstance.updateStore(SessionUtils.getToken(activity), profile);
				activity.runOnUiThread(new SettingsSaveTask(activity, auth, profile));
				break;
			}
			case 1: {
				Intrinsics.checkNotNullParameter(activity, "this$0");
				Intrinsics.checkNotNullParameter(profile, "$profile");
				ApiAuth auth = PlanRepository.syncInstance.updateStore(SessionUtils.getToken(activity), profile);
				activity.runOnUiThread(new SettingsSaveTask(auth, activity, profile, 1));
				break;
			}
			default: {
				Intrinsics.checkNotNullParameter(activity, "$this_storeSettingsDialog");
				Intrinsics.checkNotNullParameter(profile, "$profile");
				ApiAuth auth = PlanRepository.syncInstance.updateStore(SessionUtils.getToken(activity), profile);
				activity.runOnUiThread(new SettingsSaveTask(auth, activity, profile, 2));
			}
		}

	}
}
