// Stand-in for androidx.core's ViewCompat (renamed): isAttached = View.isAttachedToWindow.
package app.view;

import android.view.View;

public final class ViewState {
    private ViewState() {
    }

    public static boolean isAttached(View view) {
        return view.isAttachedToWindow();
    }
}
