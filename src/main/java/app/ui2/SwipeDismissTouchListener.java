/*
 * Lets a dialog be dragged down and dismissed. All gesture state lives in Ref boxes passed in, so
 * it persists across touch events: startY holds the raw Y where the touch began, dragging turns
 * true once the finger has moved more than threshold pixels down, and tracker holds the
 * VelocityTracker for the current gesture. On release the panel either slides off, with
 * DismissRunnable(5, dialog) as its end action, or springs back to its rest position.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;

import app.common.DismissRunnable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class SwipeDismissTouchListener implements View.OnTouchListener {
    public final View decor;
    public final Ref.FloatRef startY;
    public final Ref.BooleanRef dragging;
    public final Ref.ObjectRef tracker;
    /**
     * Pixel distance the finger must move down before dragging starts; smaller moves leave the
     * panel still.
     */
    public final int threshold;
    public final Activity activity;
    public final Dialog dialog;

    public SwipeDismissTouchListener(View decor, Ref.FloatRef startY, Ref.BooleanRef dragging, Ref.ObjectRef tracker, int threshold, Activity activity, Dialog dialog) {
        this.decor = decor;
        this.startY = startY;
        this.dragging = dragging;
        this.tracker = tracker;
        this.threshold = threshold;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Intrinsics.checkNotNullParameter(decor, "$decor");
        Intrinsics.checkNotNullParameter(startY, "$startY");
        Intrinsics.checkNotNullParameter(dragging, "$dragging");
        Intrinsics.checkNotNullParameter(tracker, "$tracker");
        Intrinsics.checkNotNullParameter(activity, "$this_enableSwipeDown");
        Intrinsics.checkNotNullParameter(dialog, "$d");

        boolean consumed = false;
        // Masked action codes are 0 down, 1 up, 2 move and 3 cancel; any other action falls
        // through and returns false.
        switch (event.getActionMasked()) {
            case 0:
                // Ignore touches that start outside the panel's height.
                if (event.getY() < 0.0f || event.getY() > decor.getHeight()) {
                    // Returning false on a down makes Android stop sending the rest of that
                    // gesture here.
                    return consumed;
                }
                // Raw screen Y is used because the decor itself moves during the drag, which would
                // skew coordinates relative to the view.
                startY.element = event.getRawY();
                dragging.element = false;
                VelocityTracker velocityTracker = (VelocityTracker) tracker.element;
                if (velocityTracker != null) {
                    // A tracker left over from a gesture with no up or cancel is recycled before a
                    // new one is obtained.
                    velocityTracker.recycle();
                }
                VelocityTracker newTracker = VelocityTracker.obtain();
                newTracker.addMovement(event);
                tracker.element = newTracker;
                return true;
            case 1:
            case 3:
                VelocityTracker velocityTracker3 = (VelocityTracker) tracker.element;
                if (velocityTracker3 != null) {
                    velocityTracker3.addMovement(event);
                }
                VelocityTracker velocityTracker4 = (VelocityTracker) tracker.element;
                if (velocityTracker4 != null) {
                    // A unit of 1000 gives velocity in pixels per second.
                    velocityTracker4.computeCurrentVelocity(1000);
                }
                VelocityTracker velocityTracker5 = (VelocityTracker) tracker.element;
                float velocityY = velocityTracker5 != null ? velocityTracker5.getYVelocity() : 0.0f;
                VelocityTracker velocityTracker6 = (VelocityTracker) tracker.element;
                if (velocityTracker6 != null) {
                    velocityTracker6.recycle();
                }
                // Cleared so that a later move without a down adds nothing to a recycled tracker.
                tracker.element = null;
                if (dragging.element) {
                    // Dismisses when pulled past a quarter of the height or flung faster than 1200
                    // dp per second; for example, with a height of 800 px a translation of 250
                    // exceeds 200 and dismisses, while 150 dismisses only on a fast fling.
                    if (decor.getTranslationY() > decor.getHeight() / 4.0f || velocityY > ShopViewsKt.dpToPx(activity, 1200)) {
                        consumed = true;
                    }
                    if (consumed) {
                        Window dialogWindow = dialog.getWindow();
                        if (dialogWindow != null) {
                            // Window animations are turned off so that only this slide shows when
                            // the dialog closes.
                            dialogWindow.setWindowAnimations(0);
                        }
                        // Slides the decor down by its full height over 160 ms and runs
                        // DismissRunnable(5, dialog) when the slide ends.
                        decor.animate().translationY(decor.getHeight()).setDuration(160).withEndAction(new DismissRunnable(5, dialog)).start();
                    } else {
                        // Not far or fast enough: springs back to 0 over the same 160 ms.
                        decor.animate().translationY(0.0f).setDuration(160).start();
                    }
                }
                dragging.element = false;
                return true;
            case 2:
                VelocityTracker velocityTracker2 = (VelocityTracker) tracker.element;
                if (velocityTracker2 != null) {
                    velocityTracker2.addMovement(event);
                }
                float deltaY = event.getRawY() - startY.element;
                // Once set, dragging stays true for the rest of the gesture, even if the finger
                // moves back above the threshold.
                if (!dragging.element && deltaY > threshold) {
                    dragging.element = true;
                }
                if (dragging.element) {
                    // Move the whole panel with the drag (only downward pull)
                    decor.setTranslationY(Math.max(0.0f, deltaY));
                    return true;
                }
                // Moves below the threshold are also reported as handled.
                return true;
        }
        return consumed;
    }
}
