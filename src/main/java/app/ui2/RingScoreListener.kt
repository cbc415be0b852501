/*
 * Moves a progress ring and its percentage label together.
 */
package app.ui2

import android.animation.ValueAnimator
import android.widget.TextView

/** Animates the ring progress and its score text. */
class RingScoreListener(val ring: ProgressRingView, val scoreText: TextView) : ValueAnimator.AnimatorUpdateListener {
    /**
     * invalidate() makes the ring redraw with the new progress. A value of 0.734 shows as "73".
     */
    override fun onAnimationUpdate(animation: ValueAnimator) { val value = animation.animatedValue as Float; ring.progress = value; val displayed = value; ring.invalidate(); scoreText.text = Math.round(displayed * 100f).toString() }
}
