/*
 * Forwards each activity lifecycle callback to a sink as an event object. State changes carry the
 * codes started 0, resumed 1, paused 2, stopped 3 and destroyed 4. On save-instance-state it also
 * waits a bounded time for a bundle in the holder sent with the event, then merges that bundle
 * into the outgoing state.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

    public final ActivityEventSink dispatcher;

    public ActivityLifecycleDispatcher(ActivityEventSink activityEventSink) {
        this.dispatcher = activityEventSink;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        this.dispatcher.dispatch(new ActivityEvent(this, bundle, activity));
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        this.dispatcher.dispatch(new ActivityStateEvent(this, activity, 4));
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        this.dispatcher.dispatch(new ActivityStateEvent(this, activity, 2));
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        this.dispatcher.dispatch(new ActivityStateEvent(this, activity, 1));
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        BundleHolder bundleHolder = new BundleHolder();
        this.dispatcher.dispatch(new ActivityEvent(this, activity, bundleHolder));
        // This blocks the callback thread for at most the bound passed to awaitBundle. A null
        // result leaves the outgoing bundle as the system built it.
        Bundle savedState = bundleHolder.awaitBundle(50L);
        if (savedState != null) {
            bundle.putAll(savedState);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        this.dispatcher.dispatch(new ActivityStateEvent(this, activity, 0));
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        this.dispatcher.dispatch(new ActivityStateEvent(this, activity, 3));
    }
}
