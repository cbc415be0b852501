/*
 * Draws one of two stroked line icons defined on a 24-by-24 unit grid and scaled to fit the view's
 * smaller side. The constructor picks the paint and path once by style: style 1 gets a thinner,
 * round-joined closed outline, and any other value gets two crossing diagonals. onDraw scales the
 * canvas so one grid unit equals min(width, height)/24 pixels. Style 0 draws the path as is, while
 * every other style, style 1 included, draws it mirrored left to right.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class ActionIconView extends View {
    public final int style;
    public final Paint paint;
    public final Path path;

    public ActionIconView(Context context, int color, int style) {
        super(context);
        this.style = style;
        // Only 1 has its own case, so style 0 and any unknown value both get the crossed
        // diagonals.
        switch (style) {
            case 1:
                Intrinsics.checkNotNullParameter(context, "context");
                Paint paint2 = new Paint(1);
                paint2.setStyle(Paint.Style.STROKE);
                // The canvas is scaled again in onDraw, so the on-screen width is this value times
                // the draw scale; e.g. density 2 and a 48 px view give 4.2 × 2 = 8.4 px.
                paint2.setStrokeWidth(getResources().getDisplayMetrics().density * 2.1f);
                paint2.setStrokeCap(Paint.Cap.ROUND);
                paint2.setStrokeJoin(Paint.Join.ROUND);
                paint2.setColor(color);
                this.paint = paint2;
                Path path2 = new Path();
                path2.moveTo(21.0f, 3.0f);
                path2.lineTo(10.0f, 14.0f);
                path2.moveTo(21.0f, 3.0f);
                path2.lineTo(14.0f, 21.0f);
                path2.lineTo(10.0f, 14.0f);
                path2.lineTo(3.0f, 10.0f);
                // close joins the last point back to the start of the current contour, the second
                // moveTo at (21, 3), so the outline ends where the second line began.
                path2.close();
                this.path = path2;
                break;
            default:
                Intrinsics.checkNotNullParameter(context, "context");
                Paint paint = new Paint(1);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2.3f);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setColor(color);
                this.paint = paint;
                Path path = new Path();
                path.moveTo(6.0f, 6.0f);
                path.lineTo(18.0f, 18.0f);
                path.moveTo(18.0f, 6.0f);
                path.lineTo(6.0f, 18.0f);
                this.path = path;
                break;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        switch (style) {
            case 0:
                Intrinsics.checkNotNullParameter(canvas, "canvas");
                // For a 48 by 96 view the scale is 48/24 = 2, so the 24-unit path fills a 48 px
                // square at the top-left.
                float scale = Math.min(getWidth(), getHeight()) / 24.0f;
                // save and restore keep the scale from carrying over to anything else drawn on
                // this canvas.
                canvas.save();
                canvas.scale(scale, scale);
                canvas.drawPath(this.path, this.paint);
                canvas.restore();
                break;
            default:
                Intrinsics.checkNotNullParameter(canvas, "canvas");
                float scale2 = Math.min(getWidth(), getHeight()) / 24.0f;
                canvas.save();
                // Mirrored horizontally
                canvas.scale(-scale2, scale2);
                // After the negative x scale, grid x maps to s·(24 − x), so x = 21 lands at 3s and
                // the flipped path stays inside the view.
                canvas.translate(-24.0f, 0.0f);
                canvas.drawPath(this.path, this.paint);
                canvas.restore();
                break;
        }
    }
}
