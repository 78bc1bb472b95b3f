// Stand-in for com.andrognito.pinlockview (not served by any registry here): only what the app calls.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots that shows how many digits of the PIN have been typed. */
public class IndicatorDots extends View {

    /** Every dot is shown; typed ones are filled. */
    public static final int TYPE_FIXED = 0;

    private int indicatorType = TYPE_FIXED;
    private int pinLength = 4;
    private int filled = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorDots(Context context) {
        super(context);
    }

    public IndicatorDots(Context context, AttributeSet attrs) {
        // This stub hands the attributes only to View: the library's view reads its dot diameter,
        // spacing and indicator type from them, while here they stay at 14 dp, 12 dp, TYPE_FIXED
        // and a PIN length of 4.
        super(context, attrs);
    }

    public IndicatorDots(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** TYPE_FIXED shows all dots; any other type shows only the dots already typed. */
    public void setIndicatorType(int type) {
        indicatorType = type;
        requestLayout();
        invalidate();
    }

    void setPinLength(int length) {
        pinLength = length;
        requestLayout();
        invalidate();
    }

    void updateDot(int count) {
        filled = count;
        invalidate();
    }

    private float dotSize() {
        return 14f * getResources().getDisplayMetrics().density;
    }

    private float dotGap() {
        return 12f * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float size = dotSize();
        int width = (int) Math.ceil(pinLength * size + (pinLength - 1) * dotGap()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(size) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = dotSize();
        float gap = dotGap();
        int shown = indicatorType == TYPE_FIXED ? pinLength : filled;
        float total = shown * size + Math.max(shown - 1, 0) * gap;
        float x = (getWidth() - total) / 2f + size / 2f;
        float y = getHeight() / 2f;
        float stroke = size / 8f;
        paint.setStrokeWidth(stroke);
        for (int i = 0; i < shown; i++) {
            if (i < filled) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(33, 33, 33));
                canvas.drawCircle(x, y, size / 2f, paint);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.rgb(117, 117, 117));
                canvas.drawCircle(x, y, size / 2f - stroke / 2f, paint);
            }
            x += size + gap;
        }
    }
}
