// Stand-in for Google Mobile Ads' activity created / save-state event (renamed): no handler listens here.
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityEvent implements Runnable {
    public ActivityEvent(Application.ActivityLifecycleCallbacks source, Bundle bundle, Activity activity) {
    }

    public ActivityEvent(Application.ActivityLifecycleCallbacks source, Activity activity, BundleHolder holder) {
    }

    @Override
    public void run() {
    }
}
