/*
 * Two-step task for a scroll view, with the step chosen by index. Index 0 scrolls to the top, then
 * posts a new task with index 1 on the same view to run 450 ms later. Any other index hands the
 * view, activity, pending list and content layout to DebtHelper.revealVisibleItems. Both steps
 * null-check all four captured values first.
 */
package app.ui2;

import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.debt.util.DebtHelper;
import com.cylenix.shop.MainActivity;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ScrollToTopTask implements Runnable {
    /**
     * 0 selects the scroll-to-top step; any other value selects the reveal step.
     */
    public final int index;
    public final LinearLayout content;
    public final MainActivity activity;
    /**
     * Passed unchanged to the follow-up task and then to revealVisibleItems.
     */
    public final List pending;
    public final ScrollView scroll;

    public ScrollToTopTask(ScrollView scrollView, MainActivity mainActivity, List list, LinearLayout linearLayout, int i) {
        this.index = i;
        this.scroll = scrollView;
        this.activity = mainActivity;
        this.pending = list;
        this.content = linearLayout;
    }

    @Override
    public final void run() {
        ScrollView scrollView = this.scroll;
        MainActivity mainActivity = this.activity;
        List list = this.pending;
        LinearLayout linearLayout = this.content;
        switch (this.index) {
            case 0:
                Intrinsics.checkNotNullParameter(scrollView, "$scroll");
                Intrinsics.checkNotNullParameter(mainActivity, "$this_showStoreAdvice");
                Intrinsics.checkNotNullParameter(list, "$pending");
                Intrinsics.checkNotNullParameter(linearLayout, "$content");
                scrollView.scrollTo(0, 0);
                // The follow-up is built from the same four values, so the reveal step sees
                // exactly what this step saw.
                scrollView.postDelayed(new ScrollToTopTask(scrollView, mainActivity, list, linearLayout, 1), 450L);
                return;
            default:
                Intrinsics.checkNotNullParameter(scrollView, "$scroll");
                Intrinsics.checkNotNullParameter(mainActivity, "$this_showStoreAdvice");
                Intrinsics.checkNotNullParameter(list, "$pending");
                Intrinsics.checkNotNullParameter(linearLayout, "$content");
                DebtHelper.revealVisibleItems(scrollView, mainActivity, list, linearLayout);
                return;
        }
    }
}
