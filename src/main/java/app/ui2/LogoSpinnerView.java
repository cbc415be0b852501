/*
 * Custom view that draws a four-colour ring logo with a horizontal bar, scaled to the smaller side
 * of the view. One anti-aliased Paint is kept and reused on every draw, and its style is switched
 * between stroke and fill during onDraw.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class LogoSpinnerView extends View {
    public final Paint paint;

    public LogoSpinnerView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Paint p = new Paint(1);
        p.setStyle(Paint.Style.STROKE);
        this.paint = p;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // Sizes scale from the smaller dimension. For example, in a 200x100 view min is 100, so
        // the ring radius is 30 and the stroke 13, centred at (100, 50).
        float min = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2.0f;
        float cy = getHeight() / 2.0f;
        float r = 0.3f * min;
        float stroke = 0.13f * min;
        Paint paint = this.paint;
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.BUTT);
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        int blue = Color.rgb(66, 133, 244);
        int red = Color.rgb(234, 67, 53);
        int yellow = Color.rgb(251, 188, 5);
        int green = Color.rgb(52, 168, 83);
        paint.setColor(blue);
        // Start angles and sweeps chain blue -40 to 45, red 45 to 150, yellow 150 to 230 and green
        // 230 to 325. Green therefore ends 5 degrees over the start of blue.
        canvas.drawArc(oval, -40.0f, 85.0f, false, paint);
        paint.setColor(red);
        canvas.drawArc(oval, 45.0f, 105.0f, false, paint);
        paint.setColor(yellow);
        canvas.drawArc(oval, 150.0f, 80.0f, false, paint);
        paint.setColor(green);
        canvas.drawArc(oval, 230.0f, 95.0f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blue);
        float halfStroke = 0.055f * min;
        // Bar runs from the centre to just past the ring's right edge with a height of 0.11 x min.
        // With min 100 it spans from cx to cx+34.55 and is 11 tall.
        canvas.drawRect(cx, cy - halfStroke, oval.right + (stroke * 0.35f), cy + halfStroke, paint);
        // Restores stroke style because the paint is shared and onDraw never sets the style before
        // drawing arcs; leaving it as fill would make the next draw fill the arcs.
        paint.setStyle(Paint.Style.STROKE);
    }
}
