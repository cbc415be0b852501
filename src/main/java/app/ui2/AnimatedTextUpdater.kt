/*
 * Animator listener that rewrites the matched number in a fixed text with a value that grows with
 * the animation's float fraction.
 */
package app.ui2

import android.animation.ValueAnimator
import android.widget.TextView
import java.util.Locale
import java.util.regex.Matcher

/** Replaces the matched number in [text] with [startValue] scaled by the animated fraction. */
class AnimatedTextUpdater(val startValue: Double, val decimals: Int, val view: TextView, val text: String, val match: MatchState) : ValueAnimator.AnimatorUpdateListener {
    /**
     * For example, startValue 250 with decimals 0 at fraction 0.5 gives "125". Locale.US keeps a
     * dot as the decimal separator. The until range ends one before the match end, so last + 1
     * gives back the exclusive end. The matcher must hold a successful match, or start() throws.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) { val fraction = animation.animatedValue as Float; val current = startValue * fraction; val str = if (decimals > 0) String.format(Locale.US, "%." + decimals + "f", current) else Math.round(current).toString(); val group = match.matcher as Matcher; val range = group.start() until group.end(); view.text = text.replaceRange(range.first, range.last + 1, str) }
}
