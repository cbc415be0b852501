/*
 * Scroll listener that moves and fades a hero header as its scroll view moves. On each scroll
 * change it shifts and fades the hero, then passes the scroll view, activity, pending list and
 * content layout to DebtHelper.revealVisibleItems.
 */
package app.ui2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.debt.util.DebtHelper;
import com.cylenix.shop.MainActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.ranges.RangesKt;

public final class ScrollHeroListener implements View.OnScrollChangeListener {
    public final LinearLayout hero;
    public final ScrollView scroll;
    public final MainActivity activity;
    public final List pending;
    public final LinearLayout content;

    public ScrollHeroListener(LinearLayout linearLayout, ScrollView scrollView, MainActivity mainActivity, ArrayList arrayList, LinearLayout linearLayout2) {
        this.hero = linearLayout;
        this.scroll = scrollView;
        this.activity = mainActivity;
        this.pending = arrayList;
        this.content = linearLayout2;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        View hero = this.hero;
        // For example, scrollY 100 moves the hero down 35 pixels; with a hero height of 200, alpha
        // becomes 1 - 100/180, about 0.44, and it stays at 0 from a scroll of 180 onward.
        float offset = scrollY;
        // Parallax: the hero moves at 35% of the scroll and fades out over 90% of its height.
        hero.setTranslationY(0.35F * offset);
        // A height below 1, as before layout, is treated as 1 so the fade never divides by zero;
        // in that case any scroll hides the hero at once.
        int height = hero.getHeight();
        hero.setAlpha(RangesKt.coerceAtLeast(1.0F - offset / ((height < 1 ? 1 : height) * 0.9F), 0.0F));
        // This runs on every scroll change, after the hero has been updated.
        DebtHelper.revealVisibleItems(this.scroll, this.activity, this.pending, this.content);
    }
}
