/*
 * Draws six closed wavy rings around the view's centre. Their radius, lobe count, colour and speed
 * follow size and complexity, which ease each frame toward target values. Mode 1 takes its targets
 * from updateTargets, mode 2 uses fixed targets and rotates the rings, and other modes use smaller
 * resting targets. Frames keep coming through postInvalidateOnAnimation while the mode is non-zero
 * or the size has not yet settled; setMode starts a redraw when the mode changes.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class WaveView extends View {
    public final Paint paint;
    public final Path path;
    /**
     * Reused for every ring so that onDraw allocates no colour array.
     */
    public final float[] hsvColor;
    public int mode;
    public float phase;
    public float size;
    public float complexity;
    public float targetSize;
    public float targetComplexity;
    /**
     * Zero means no frame has been drawn yet.
     */
    public long lastFrameTime;

    public WaveView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint = paint;
        this.path = new Path();
        this.hsvColor = new float[3];
        float density = getResources().getDisplayMetrics().density;
        this.size = 0.05f;
        this.targetSize = 0.05f;
        this.complexity = 0.5f;
        this.targetComplexity = 0.5f;
        // Type 1 is a software layer, which setShadowLayer's glow on drawn paths relies on.
        setLayerType(1, null);
    }

    /**
     * Has an effect only in mode 1. e.g. f=0.1 sets size 0.6 and f=0.2 reaches the cap of 1.0; f
     * below 0.012 resets size to 0.05 and keeps the old complexity. Otherwise complexity takes f2,
     * raised to at least 0.
     */
    public final void updateTargets(float f, float f2) {
        int currentMode = this.mode;
        if (currentMode != 1) {
            return;
        }
        this.targetSize = f < 0.012f ? 0.05f : Math.min(1.0f, 6.0f * f);
        if (f >= 0.012f) {
            this.targetComplexity = RangesKt.coerceAtLeast(f2, 0.0f);
        }
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        float delta;
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        long nanoTime = System.nanoTime();
        long last = this.lastFrameTime;
        // The first frame assumes 16 ms; later gaps are capped at 50 ms, so a 200 ms stall
        // advances the animation by only 0.05 s.
        if (last == 0) {
            delta = 0.016f;
        } else {
            float elapsed = (float) ((nanoTime - last) / 1.0E9);
            delta = elapsed > 0.05f ? 0.05f : elapsed;
        }
        this.lastFrameTime = nanoTime;
        this.phase += delta;
        int currentMode = this.mode;
        // Modes other than 1 overwrite the targets on every frame, so values from updateTargets
        // last only in mode 1.
        if (currentMode != 1) {
            if (currentMode != 2) {
                this.targetSize = 0.07f;
                this.targetComplexity = 0.4f;
            } else {
                this.targetSize = 0.3f;
                this.targetComplexity = 0.6f;
            }
        }
        // Exponential easing towards the targets
        float exp = 1.0f - ((float) Math.exp((-10.5f) * delta));
        this.size = ((this.targetSize - this.size) * exp) + this.size;
        this.complexity = ((this.targetComplexity - this.complexity) * exp) + this.complexity;
        // Drawing uses a 300-unit box, e.g. a 600 px short side gives scale 2. Before layout the
        // scale is 0 and the frame returns after phase has advanced, without asking for another
        // frame.
        float scale = Math.min(getWidth(), getHeight()) / 300.0f;
        if (scale <= 0.0f) {
            return;
        }
        canvas.save();
        canvas.translate(getWidth() / 2.0f, getHeight() / 2.0f);
        canvas.scale(scale, scale);
        if (this.mode == 2) {
            canvas.rotate((float) Math.toDegrees(this.phase * 1.6f));
        }
        float baseRadius = (this.size * 10.0f) + 76.0f;
        // complexity 0 gives 3 lobes and 1 gives 6; the second wave term uses lobeShift + 5.
        int lobeShift = Math.round(this.complexity * 3.0f);
        int lobes = lobeShift + 3;
        float speed = (this.complexity * 2.2f) + 1.0f;
        for (int ring = 0; ring < 6; ring++) {
            this.path.reset();
            // 161 points put the last one at angle 2π, on top of the first, so the ring closes
            // without a seam.
            for (int step = 0; step < 161; step++) {
                float angle = step / 160.0f * 6.2831855f;
                float wavePhase = this.phase * speed + lobes * angle;
                float ringOffset = ring;
                float wave1 = (float) Math.sin(wavePhase + ringOffset) * 0.5f;
                float wave2 = (float) Math.sin(1.3f * ringOffset + ((lobeShift + 5) * angle - this.phase * speed * 1.5f)) * 0.3f + wave1;
                float wave3 = (float) Math.sin(this.phase * 0.8f + angle * 2.0f - ringOffset) * 0.2f + wave2;
                // Each ring sits 1.6 units further out than the one before, on a base of 76 to 86.
                // The summed waves, at most ±1, are scaled by size*36+5, plus 12% more per ring.
                float radius = (ringOffset * 0.12f + 1.0f) * ((this.size * 36.0f + 5.0f) * wave3) + (ringOffset * 1.6f + baseRadius);
                double theta = angle;
                float x = ((float) Math.cos(theta)) * radius;
                float y = ((float) Math.sin(theta)) * radius;
                if (step == 0) {
                    this.path.moveTo(x, y);
                } else {
                    this.path.lineTo(x, y);
                }
            }
            this.path.close();
            // e.g. ring 0 with complexity 0 gives hue 168, and ring 5 with complexity 1 gives 358.
            float hue = ((this.complexity * 70.0f) + (ring * 24.0f + 168.0f)) % 360.0f;
            float[] hsv = this.hsvColor;
            hsv[0] = hue;
            hsv[1] = 0.75f;
            hsv[2] = 0.48f;
            int color = Color.HSVToColor(hsv);
            Paint paint = this.paint;
            paint.setColor(color);
            // Alpha is set after setColor, which replaces the alpha with the colour's own.
            paint.setAlpha(158);
            paint.setStrokeWidth(1.8f);
            paint.setShadowLayer(12.0f, 0.0f, 0.0f, color);
            canvas.drawPath(this.path, paint);
        }
        canvas.restore();
        // In mode 0 frames stop once size is within 0.002 of its target.
        if (this.mode != 0 || Math.abs(this.size - this.targetSize) > 0.002f) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * The invalidate restarts the frame loop when mode 0 had let it stop.
     */
    public final void setMode(int mode) {
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        invalidate();
    }
}
