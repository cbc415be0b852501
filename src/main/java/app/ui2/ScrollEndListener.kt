package app.ui2

import android.view.View
import android.widget.ScrollView
import app.ui2.ShopViewsKt.dpToPx
import com.cylenix.shop.MainActivity

/** Invokes the activity's callback when the view is scrolled near the bottom. */
class ScrollEndListener(val activity: MainActivity) : View.OnScrollChangeListener {
    /**
     * This fires whenever the bottom is within 700 dp, and again on each further scroll there. It
     * does nothing without a child.
     */
    override fun onScrollChange(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) { val scrollView = view as ScrollView; val child = scrollView.getChildAt(0) ?: return; if (scrollView.getHeight() + scrollY >= child.getHeight() - dpToPx(activity, 700)) activity.helper?.invoke() }
}
