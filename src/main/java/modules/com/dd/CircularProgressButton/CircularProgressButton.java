/*
 * Turns an integer progress value into one of four visual states on a plain button. setProgress
 * picks the state, and changeState applies it: it sets the text colour, tints or clears the
 * background, and starts or stops the spinner runnable. onDraw paints the arc only while in
 * progress, from mSpinAngle or mProgress. StateManager is told on each setProgress and on each
 * size change.
 */
package modules.com.dd.CircularProgressButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button that shows a progress state. Progress 0 is idle (the button's own text), -1 is error,
 * 100 or more is complete, and anything between is in progress: in indeterminate mode a spinning
 * arc, otherwise an arc filled to the progress. The text is hidden while in progress.
 */
public class CircularProgressButton extends AppCompatButton {

    public static final int IDLE_STATE_PROGRESS = 0;
    public static final int ERROR_STATE_PROGRESS = -1;
    public static final int MAX_PROGRESS = 100;

    /**
     * The spinner steps 6 degrees per frame every 16 ms, which is about 60 frames and 360 degrees
     * a second.
     */
    private static final long SPIN_FRAME_MILLIS = 16L;
    private static final int SPIN_STEP_DEGREES = 6;
    private static final int INDETERMINATE_SWEEP_DEGREES = 270;

    private enum State {
        IDLE, PROGRESS, COMPLETE, ERROR
    }

    private final StateManager mStateManager;
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();

    private State mState = State.IDLE;
    private int mProgress;
    private boolean mIndeterminateProgressMode;
    private int mSpinAngle;
    private CharSequence mIdleText;
    private int mIdleTextColor;

    /**
     * The runnable reposts itself only while still in indeterminate progress. Every state change
     * removes it, so at most one chain runs.
     */
    private final Runnable mSpinner = new Runnable() {
        @Override
        public void run() {
            // The modulo keeps the start angle within 0 to 359.
            mSpinAngle = (mSpinAngle + SPIN_STEP_DEGREES) % 360;
            invalidate();
            if (mState == State.PROGRESS && mIndeterminateProgressMode) {
                postDelayed(this, SPIN_FRAME_MILLIS);
            }
        }
    };

    public CircularProgressButton(Context context) {
        this(context, null);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The text and colour present at construction are the idle ones, and leaving another state
        // restores them.
        mIdleText = getText();
        mIdleTextColor = getCurrentTextColor();
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        // A 4 dp stroke converted to pixels, drawn in the idle text colour.
        mArcPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mArcPaint.setColor(mIdleTextColor);
        mStateManager = new StateManager(this);
    }

    public void setIndeterminateProgressMode(boolean indeterminateProgressMode) {
        mIndeterminateProgressMode = indeterminateProgressMode;
    }

    public boolean isIndeterminateProgressMode() {
        return mIndeterminateProgressMode;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        mStateManager.saveProgress(this);
        // The checks run top down, so 100 or more is complete and 1 to 99 is progress. Only -1 is
        // an error, and every other value, such as 0 or -5, is idle.
        if (progress >= MAX_PROGRESS) {
            changeState(State.COMPLETE);
        } else if (progress > IDLE_STATE_PROGRESS) {
            changeState(State.PROGRESS);
            // changeState returns early when the state is already PROGRESS, so this redraw is what
            // shows a new value such as 40 to 60.
            invalidate();
        } else if (progress == ERROR_STATE_PROGRESS) {
            changeState(State.ERROR);
        } else {
            changeState(State.IDLE);
        }
    }

    /**
     * Text set while idle becomes the idle text; in other states it is shown until the next state
     * change.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // When the superclass constructor calls setText, the field initialisers have not run yet,
        // so mState is still null and the text is kept as idle text.
        if (mState == State.IDLE || mState == null) {
            mIdleText = text;
        }
        super.setText(text, type);
    }

    private void changeState(State state) {
        // Re-entering the same state does nothing, so repeated progress updates neither restart
        // the spinner nor reset colours.
        if (mState == state) return;
        State previous = mState;
        mState = state;
        removeCallbacks(mSpinner);
        switch (state) {
            case PROGRESS:
                // Keeps the text laid out so the button does not shrink, but draws it transparent.
                setTextColor(Color.TRANSPARENT);
                // The mode is read only on entering PROGRESS. Switching it later changes what
                // onDraw draws but does not start the spinner.
                if (mIndeterminateProgressMode) {
                    post(mSpinner);
                }
                break;
            case COMPLETE:
                setTextColor(mIdleTextColor);
                tintBackground(COMPLETE_COLOR);
                break;
            case ERROR:
                setTextColor(mIdleTextColor);
                tintBackground(ERROR_COLOR);
                break;
            case IDLE:
            default:
                setTextColor(mIdleTextColor);
                // mutate() stops the tint change from reaching other views that share the same
                // drawable state.
                if (getBackground() != null) getBackground().mutate().clearColorFilter();
                // Any text set while complete or in error is replaced by the idle text. Coming
                // from null, as at construction, no text is set.
                if (previous != State.IDLE) super.setText(mIdleText, BufferType.NORMAL);
                break;
        }
        invalidate();
    }

    private void tintBackground(int color) {
        if (getBackground() != null) {
            // SRC_ATOP colours only the background's own pixels, so its shape is kept.
            getBackground().mutate().setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
        }
    }

    private static final int COMPLETE_COLOR = Color.rgb(0x2E, 0x7D, 0x32);
    private static final int ERROR_COLOR = Color.rgb(0xC6, 0x28, 0x28);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mStateManager.checkState(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the spinner while detached, and onAttachedToWindow restarts it if the button is
        // still spinning.
        removeCallbacks(mSpinner);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mState == State.PROGRESS && mIndeterminateProgressMode) {
            post(mSpinner);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mState != State.PROGRESS) return;
        // The arc sits in a centred square 60% of the shorter side. For a 200 by 48 button the
        // square is 28.8 on a side, with its corner at 85.6, 9.6.
        float size = Math.min(getWidth(), getHeight()) * 0.6f;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        mArcBounds.set(left, top, left + size, top + size);
        if (mIndeterminateProgressMode) {
            canvas.drawArc(mArcBounds, mSpinAngle, INDETERMINATE_SWEEP_DEGREES, false, mArcPaint);
        } else {
            // The arc starts at twelve o'clock and sweeps in proportion to progress. For example,
            // 25 gives 360 × 25 / 100 = 90 degrees.
            canvas.drawArc(mArcBounds, -90, 360f * mProgress / MAX_PROGRESS, false, mArcPaint);
        }
    }
}
