/*
 * Draws a progress ring in three layers on every frame: a filled centre disc, a thin outline
 * circle, and the arc of progress on top. Ring width and colours come from the Builder through the
 * private constructor. Progress and ring colour can be changed afterwards, and each change asks
 * for a redraw. All three layers share one Paint. Its style, stroke width and colour are reset
 * before each layer, and the drawable's alpha scales each colour's own alpha.
 */
package custom;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to 1, over a thin outline
 * circle and a filled centre.
 */
public class CircularProgressDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    private final int ringWidth;
    private final int outlineColor;
    private final int centerColor;
    private int ringColor;
    private float progress;
    private int alpha = 255;

    private CircularProgressDrawable(int ringWidth, int outlineColor, int ringColor, int centerColor) {
        this.ringWidth = ringWidth;
        this.outlineColor = outlineColor;
        this.ringColor = ringColor;
        this.centerColor = centerColor;
    }

    /**
     * Progress from 0 (empty ring) to 1 (full ring).
     */
    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The ring fits the smaller side of the bounds, centred. The arc rectangle is inset by
        // half the ring width so the stroke, which is centred on that rectangle, stays inside.
        // Example: bounds 100x80 and ringWidth 10 give size 80 and a 70-wide arc rectangle, so the
        // stroke spans radius 30 to 40.
        float size = Math.min(bounds.width(), bounds.height());
        float half = ringWidth / 2f;
        float left = bounds.centerX() - size / 2f + half;
        float top = bounds.centerY() - size / 2f + half;
        arcBounds.set(left, top, left + size - ringWidth, top + size - ringWidth);

        paint.setStyle(Paint.Style.FILL);
        setPaintColor(centerColor);
        // The radius is size/2 - ringWidth (30 in the example), so the centre disc ends where the
        // ring's inner edge begins.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), size / 2f - ringWidth, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        setPaintColor(outlineColor);
        // The radius is size/2 - half (35 in the example), which runs the outline along the middle
        // of the ring.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), size / 2f - half, paint);

        paint.setStrokeWidth(ringWidth);
        setPaintColor(ringColor);
        // -90 starts the arc at the top. Progress is clamped to 0..1 before it becomes a sweep, so
        // 0.25 sweeps 90 degrees and 1.5 draws a full ring.
        canvas.drawArc(arcBounds, -90, 360 * Math.max(0f, Math.min(1f, progress)), false, paint);
    }

    private void setPaintColor(int color) {
        paint.setColor(color);
        // setColor also sets the paint's alpha, so it has to run first. The colour's own alpha
        // (its top byte) is then scaled by the drawable alpha: 128 with a drawable alpha of 127
        // gives 128*127/255 = 63.
        paint.setAlpha((color >>> 24) * alpha / 255);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Any value not set stays 0. A colour of 0 has alpha 0, so that layer draws nothing.
     */
    public static class Builder {
        private int ringWidth;
        private int outlineColor;
        private int ringColor;
        private int centerColor;

        public Builder setRingWidth(int ringWidth) {
            this.ringWidth = ringWidth;
            return this;
        }

        public Builder setOutlineColor(int outlineColor) {
            this.outlineColor = outlineColor;
            return this;
        }

        public Builder setRingColor(int ringColor) {
            this.ringColor = ringColor;
            return this;
        }

        public Builder setCenterColor(int centerColor) {
            this.centerColor = centerColor;
            return this;
        }

        public CircularProgressDrawable create() {
            return new CircularProgressDrawable(ringWidth, outlineColor, ringColor, centerColor);
        }
    }
}
