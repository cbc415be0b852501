/*
 * Draws a full track circle in one color, then an arc in another color that starts at the top and
 * sweeps clockwise by progress times 360 degrees. Changing progress does not redraw the view by
 * itself.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public final class ProgressRingView extends View {
    public final int progressColor, trackColor;
    public float progress;
    public final float density;
    public final Paint paint;
    public final RectF bounds;

    public ProgressRingView(Context context, int progressColor, int trackColor) {
        super(context);
        this.progressColor = progressColor;
        this.trackColor = trackColor;
        this.density = context.getResources().getDisplayMetrics().density;
        Paint p = new Paint(1);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(9f * density);
        p.setStrokeCap(Paint.Cap.ROUND);
        this.paint = p;
        this.bounds = new RectF();
    }

    @Override
    public final void onDraw(Canvas c) {
        // Insets the ring by half the stroke plus one density unit so the thick stroke is not
        // clipped. At density 2 the stroke is 18 px and the inset 11 px, so a 100 px view gets
        // bounds from 11 to 89.
        float pad = (paint.getStrokeWidth() / 2f) + density;
        bounds.set(pad, pad, getWidth() - pad, getHeight() - pad);
        paint.setColor(trackColor);
        c.drawArc(bounds, 0f, 360f, false, paint);
        paint.setColor(progressColor);
        c.drawArc(bounds, -90f, 360f * progress, false, paint);
    }
}
