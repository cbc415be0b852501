// Stand-in for Google Mobile Ads' activity state event (renamed): no handler listens here.
package app.lifecycle;

import android.app.Activity;
import android.app.Application;

public final class ActivityStateEvent implements Runnable {
    public ActivityStateEvent(Application.ActivityLifecycleCallbacks source, Activity activity, int state) {
    }

    @Override
    public void run() {
    }
}
