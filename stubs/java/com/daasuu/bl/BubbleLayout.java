// Stand-in for com.daasuu.bl (not served by any registry here): only what the app calls.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout drawn as a speech bubble: a rounded box with an arrow on its top edge pointing up.
 * The children sit inside the box, below the arrow.
 */
public class BubbleLayout extends FrameLayout {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF box = new RectF();
    private final float arrowWidth;
    private final float arrowHeight;
    private final float cornerRadius;
    private final float strokeWidth;
    /** Arrow centre, measured from the left edge; negative means the middle of the bubble. */
    private float arrowPosition = -1f;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        arrowWidth = 16f * density;
        arrowHeight = 8f * density;
        cornerRadius = 8f * density;
        strokeWidth = 1f * density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(Color.rgb(189, 189, 189));
        setWillNotDraw(false);
        int inset = (int) Math.ceil(strokeWidth);
        setPadding(getPaddingLeft() + inset, getPaddingTop() + (int) Math.ceil(arrowHeight) + inset,
                getPaddingRight() + inset, getPaddingBottom() + inset);
    }

    /** Moves the arrow so its tip is at the given distance from the bubble's left edge. */
    public void setArrowPosition(float position) {
        arrowPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = strokeWidth / 2f;
        box.set(half, arrowHeight + half, getWidth() - half, getHeight() - half);
        float minCentre = box.left + cornerRadius + arrowWidth / 2f;
        float maxCentre = box.right - cornerRadius - arrowWidth / 2f;
        float centre = arrowPosition < 0f ? getWidth() / 2f : arrowPosition;
        if (maxCentre >= minCentre) {
            centre = Math.max(minCentre, Math.min(maxCentre, centre));
        }
        path.reset();
        path.addRoundRect(box, cornerRadius, cornerRadius, Path.Direction.CW);
        Path arrow = new Path();
        arrow.moveTo(centre - arrowWidth / 2f, box.top + half);
        arrow.lineTo(centre, half);
        arrow.lineTo(centre + arrowWidth / 2f, box.top + half);
        arrow.close();
        path.op(arrow, Path.Op.UNION);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
        super.onDraw(canvas);
    }
}
