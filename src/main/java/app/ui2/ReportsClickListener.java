package app.ui2;

import android.view.View;

import com.cylenix.shop.MainActivity;
import kotlin.jvm.internal.Intrinsics;

/** Opens the reports screen for the owner or for a member allowed to view reports. */
public final class ReportsClickListener implements View.OnClickListener {
	public final boolean isOwner;
	public final MainActivity activity;

	public ReportsClickListener(MainActivity activity, boolean isOwner) {
		this.isOwner = isOwner;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		MainActivity activity = this.activity;
		Intrinsics.checkNotNullParameter(activity, "$this_screenHome");
		// Owners skip the permission check. Anyone else who lacks it gets no navigation and no
		// feedback.
		if (isOwner || activity.isAllowed("reports.view")) {
			activity.navigateTo(Screen.REPORTS);
		}

	}
}
