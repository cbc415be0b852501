/*
 * Sets the shared text colour on each TextView added directly to the watched ViewGroup. Other
 * kinds of child view are left alone, and removing a child does nothing.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ChildTextColorListener implements ViewGroup.OnHierarchyChangeListener {
    @Override
    public final void onChildViewAdded(View parent, View child) {
        TextView textView = child instanceof TextView ? (TextView) child : null;
        if (textView != null) {
            textView.setTextColor(ShopViewsKt.colorText);
        }
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
    }
}
