/*
 * Draws a bar chart on a canvas from a list whose elements are cast to l1.a_2, with j read as a
 * Number for the bar height and i read as a String for the label under the bar. setData replaces
 * the list and calls invalidate, which triggers a redraw. onDraw finds the largest value and draws
 * three grid lines, then draws one rounded bar per element scaled against that maximum. The final
 * bar uses a darker paint, and labels are thinned out when the list is long. An empty list draws
 * nothing, and a maximum of zero or less draws a centered message instead.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import kotlin.collections.EmptyList;

import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

public final class BarChartView extends View {
    public final Paint barPaint;
    public final Paint lastBarPaint;
    public final Paint gridPaint;
    public final Paint labelPaint;
    public final Paint emptyPaint;
    /**
     * Display density, used to turn every dp margin, stroke width and text size in this view into
     * pixels.
     */
    public final float density;
    /**
     * Starts as an empty list, so onDraw returns before drawing anything until setData supplies
     * data.
     */
    public List items;

    public BarChartView(Context context) {
        super(context);
        this.items = EmptyList.INSTANCE;
        this.density = getResources().getDisplayMetrics().density;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so every paint built here is anti-aliased.
        Paint bar = new Paint(1);
        int i = ShopViewsKt.colorPrimary;
        bar.setColor(i);
        this.barPaint = bar;
        Paint lastBar = new Paint(1);
        lastBar.setColor(ShopViewsKt.colorPrimaryDark);
        this.lastBarPaint = lastBar;
        Paint grid = new Paint(1);
        grid.setColor(ShopViewsKt.colorBorder);
        grid.setStrokeWidth(1.0f * density);
        this.gridPaint = grid;
        Paint label = new Paint(1);
        label.setColor(ShopViewsKt.colorTextMuted);
        label.setTextSize(9.5f * density);
        // Center alignment makes each drawText x coordinate the middle of the text, so labels sit
        // under bar centers and the empty message sits at the view center.
        Paint.Align align = Paint.Align.CENTER;
        label.setTextAlign(align);
        this.labelPaint = label;
        Paint empty = new Paint(1);
        empty.setColor(ShopViewsKt.colorTextMuted);
        empty.setTextSize(density * 12.0f);
        empty.setTextAlign(align);
        this.emptyPaint = empty;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.items.isEmpty()) return;
        // The left and right margins are 6dp each and the top margin is 8dp. The bottom 20dp is
        // left free for the labels, which are drawn 5dp above the view's bottom edge.
        float left = 6.0f * this.density;
        float right = getWidth() - left;
        float top = 8.0f * this.density;
        float bottom = getHeight() - (20.0f * this.density);
        // The chart height is kept at least 1px, so a view shorter than 28dp still gives a
        // positive height for scaling.
        float chartH = RangesKt.coerceAtLeast(bottom - top, 1.0f);
        // Scans for the largest j value, carrying the running maximum as a boxed Long. For the
        // values 3, 9 and 4, maxVal ends at 9.
        Long maxVal = null;
        Iterator it = this.items.iterator();
        if (it.hasNext()) {
            Object next = it.next();
            long v = ((Number) ((l1.a_2) next).j).longValue();
            while (true) {
                Object next2 = v;
                if (!it.hasNext()) break;
                long v2 = ((Number) ((l1.a_2) it.next()).j).longValue();
                if (((Comparable) next2).compareTo(Long.valueOf(v2)) < 0) {
                    next2 = Long.valueOf(v2);
                }
                v = ((Number) next2).longValue();
            }
            maxVal = Long.valueOf(v);
        }
        long max = maxVal != null ? maxVal.longValue() : 0L;
        // If every value is zero or negative, or the maximum is 0, the message is drawn and no
        // bars are drawn, which also avoids dividing by zero below.
        if (max <= 0) {
            canvas.drawText("مفيش مبيعات في الفترة دي", getWidth() / 2.0f, getHeight() / 2.0f, this.emptyPaint);
            return;
        }
        // For g = 0, 1 and 2, y is top, the vertical middle and bottom, so the outer lines frame
        // the bar area.
        for (int g = 0; g < 3; g++) {
            float y = top + ((g * chartH) / 2.0f);
            canvas.drawLine(left, y, right, y, this.gridPaint);
        }
        float slot = (right - left) / this.items.size();
        // A bar takes 56% of its slot, with a minimum of 2dp and a cap of 52dp. With density 2, a
        // width of 312 and 4 items: left 12, right 300, slot 72, barW 40.32, which lies within 4
        // to 104.
        float barW = RangesKt.coerceAtLeast(0.56f * slot, 2.0f * this.density);
        float maxW = 52.0f * this.density;
        if (barW > maxW) barW = maxW;
        // Up to 8 items gets every label, 9 to 16 items gets every second label, and more gets
        // every fifth. The last item is labeled in every case.
        int step = this.items.size() <= 8 ? 1 : this.items.size() <= 16 ? 2 : 5;
        int i = 0;
        for (Object t : this.items) {
            int idx = i + 1;
            // The running index can only be negative after int overflow, and the Kotlin helper
            // throws in that case.
            if (i < 0) { CollectionsKt.throwIndexOverflow(); throw null; }
            l1.a_2 item = (l1.a_2) t;
            // The height is value/max*chartH, with any positive value given at least 2dp so it
            // stays visible. For example, value 5, max 100 and chartH 200 give 10px. A zero or
            // negative value gives height 0.
            float barH = RangesKt.coerceAtLeast((float) ((double) ((Number) item.j).longValue() / max * chartH), ((Number) item.j).longValue() > 0 ? 2.0f * this.density : 0.0f);
            float cx = left + (i * slot) + (slot / 2.0f);
            RectF rect = new RectF(cx - (barW / 2.0f), bottom - barH, cx + (barW / 2.0f), bottom);
            // The corner radius is barW/2.4, so narrow bars come out nearly pill-shaped.
            float r = barW / 2.4f;
            Paint paint = i == CollectionsKt.getLastIndex(this.items) ? this.lastBarPaint : this.barPaint;
            canvas.drawRoundRect(rect, r, r, paint);
            if (i % step == 0 || i == CollectionsKt.getLastIndex(this.items)) {
                canvas.drawText((String) item.i, cx, getHeight() - (5.0f * this.density), this.labelPaint);
            }
            i = idx;
        }
    }

    public final void setData(List<l1.a_2> data) {
        this.items = data;
        invalidate();
    }
}
