/*
 * Draws its own on/off switch as a single view with no child widgets. A tap ends in performClick,
 * and toggle then flips checked, notifies the listener and starts an animator. The animator moves
 * position, from 0 to 1, toward the new end. onDraw reads checked for the colours and position for
 * where the knob sits.
 */
package modules.materialanimatedswitch;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round knob that slides across when tapped.
 * Off is a grey track with the knob on the left, on a green track with the knob on the right.
 */
public class MaterialAnimatedSwitch extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    private static final int TRACK_OFF_COLOR = Color.rgb(0xBD, 0xBD, 0xBD);
    private static final int TRACK_ON_COLOR = Color.rgb(0x81, 0xC7, 0x84);
    private static final int KNOB_OFF_COLOR = Color.rgb(0xFA, 0xFA, 0xFA);
    private static final int KNOB_ON_COLOR = Color.rgb(0x2E, 0x7D, 0x32);
    private static final long ANIMATION_MILLIS = 200L;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackBounds = new RectF();

    private boolean checked;
    /** 0 with the knob at the off end, 1 at the on end. */
    private float position;
    private ValueAnimator animator;
    private OnCheckedChangeListener listener;

    public MaterialAnimatedSwitch(Context context) {
        this(context, null);
    }

    public MaterialAnimatedSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialAnimatedSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The listener hears the new state at once, before the knob has moved. Calling toggle from
     * code notifies it too.
     */
    public void toggle() {
        checked = !checked;
        animateKnob();
        if (listener != null) {
            listener.onCheckedChanged(checked);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch returns false, so it does not take the touch.
        if (!isEnabled()) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        // Returning true for every event keeps the gesture, so the ACTION_UP that follows
        // ACTION_DOWN arrives here.
        return true;
    }

    @Override
    public boolean performClick() {
        // super runs any click listener and the accessibility event, then the switch flips.
        super.performClick();
        toggle();
        return true;
    }

    private void animateKnob() {
        if (animator != null) {
            // A running slide is cancelled, and the new one starts from the current position. A
            // quick second tap at 0.4 therefore slides back from 0.4 to 0.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(position, checked ? 1f : 0f);
        animator.setDuration(ANIMATION_MILLIS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 56 by 32 dp, and resolveSize keeps any exact or smaller limit from the parent.
        int width = resolveSize((int) (56 * density), widthMeasureSpec);
        int height = resolveSize((int) (32 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        float width = getWidth();
        // The knob's diameter is the full height. The track is inset by a fifth of the height at
        // the top and bottom and by half the knob radius at each side. At 56 by 32 px that gives a
        // knob radius of 16 and a track from 8 to 48 across and 6.4 to 25.6 down.
        float knobRadius = height / 2f;
        float trackInset = height / 5f;
        trackBounds.set(knobRadius / 2f, trackInset, width - knobRadius / 2f, height - trackInset);
        // The colours follow checked, not position, so they switch as soon as the switch is tapped
        // while the knob is still sliding.
        trackPaint.setColor(checked ? TRACK_ON_COLOR : TRACK_OFF_COLOR);
        canvas.drawRoundRect(trackBounds, trackBounds.height() / 2f, trackBounds.height() / 2f, trackPaint);
        knobPaint.setColor(checked ? KNOB_ON_COLOR : KNOB_OFF_COLOR);
        // The knob's centre runs from knobRadius to width minus knobRadius. With the 56 by 32
        // example it moves from 16 at position 0 to 40 at position 1.
        float cx = knobRadius + position * (width - 2 * knobRadius);
        canvas.drawCircle(cx, height / 2f, knobRadius, knobPaint);
    }
}
