/*
 * When the dialog is dismissed, cancels the animator and drops any queued runs of the ticker from
 * the status view, so neither keeps running for a dialog that is gone.
 */
package app.ui2;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.widget.TextView;

import ui.Ticker;

/**
 * Stops the animation when this dialog is dismissed
 */
public final class AnimationDismissListener implements DialogInterface.OnDismissListener {
    public final ValueAnimator animator;
    public final TextView status;
    public final Ticker ticker;

    public AnimationDismissListener(ValueAnimator animator, TextView status, Ticker ticker) {
        this.animator = animator;
        this.status = status;
        this.ticker = ticker;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        TextView status = this.status;
        Ticker ticker = this.ticker;
        this.animator.cancel();
        // This only clears ticker runs queued on this same status view.
        status.removeCallbacks(ticker);
    }
}
