/*
 * Pulses and turns the orb as its animator runs.
 */
package app.ui2

import android.animation.ValueAnimator
import android.widget.FrameLayout

/** Animates the orb's scale and rotation. */
class OrbScaleListener(val orb: FrameLayout) : ValueAnimator.AnimatorUpdateListener {
    /**
     * At value 1 the scale is 1.08 and the rotation is 12 degrees. scaleY copies scaleX so the orb
     * scales evenly.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) { val value = animation.animatedValue as Float; val scale = 1f + value * 0.08f; orb.scaleX = scale; orb.scaleY = orb.scaleX; orb.rotation = value * 12f }
}
