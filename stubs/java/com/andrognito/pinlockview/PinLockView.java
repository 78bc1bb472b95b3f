// Stand-in for com.andrognito.pinlockview (not served by any registry here): only what the app calls.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Numeric keypad: three columns of round keys (1-9, then 0 and a delete key). Each key press
 * changes the PIN and tells the listener; a full PIN is reported once through onComplete.
 */
public class PinLockView extends LinearLayout {

    /**
     * The PIN length is fixed at four in this stub, whereas the library's PinLockView defaults to
     * four but lets setPinLength or the pinLength layout attribute change it.
     */
    private static final int PIN_LENGTH = 4;

    private final StringBuilder pin = new StringBuilder();
    private PinLockListener listener;
    private IndicatorDots indicatorDots;

    public PinLockView(Context context) {
        super(context);
        init();
    }

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes only reach the LinearLayout here; the library's view also reads its own
        // styled attributes, such as the keypad text size and colours, from them.
        init();
    }

    public PinLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {null, "0", "Delete"}};
        int gap = (int) (8f * getResources().getDisplayMetrics().density);
        for (int r = 0; r < rows.length; r++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (r > 0) {
                rowParams.topMargin = gap;
            }
            for (int c = 0; c < 3; c++) {
                String label = rows[r][c];
                View key = label == null ? new SquareKey(getContext()) : makeKey(label);
                LayoutParams keyParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
                if (c > 0) {
                    keyParams.leftMargin = gap;
                }
                row.addView(key, keyParams);
            }
            addView(row, rowParams);
        }
    }

    private View makeKey(final String label) {
        SquareKey key = new SquareKey(getContext());
        key.setText(label);
        key.setGravity(Gravity.CENTER);
        key.setTextColor(Color.rgb(33, 33, 33));
        boolean delete = label.length() > 1;
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, delete ? 13f : 24f);
        key.setBackground(keyBackground());
        key.setClickable(true);
        key.setFocusable(true);
        if (delete) {
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDigit();
                }
            });
            key.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    resetPinLockView();
                    if (listener != null) {
                        listener.onEmpty();
                    }
                    return true;
                }
            });
        } else {
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    addDigit(label);
                }
            });
        }
        return key;
    }

    private static StateListDrawable keyBackground() {
        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.OVAL);
        normal.setColor(Color.rgb(238, 238, 238));
        GradientDrawable pressed = new GradientDrawable();
        pressed.setShape(GradientDrawable.OVAL);
        pressed.setColor(Color.rgb(189, 189, 189));
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{}, normal);
        return states;
    }

    private void addDigit(String digit) {
        if (pin.length() >= PIN_LENGTH) {
            return;
        }
        pin.append(digit);
        updateDots();
        if (listener != null) {
            // Typing the last digit calls onPinChange and then onComplete here, while the library
            // calls only onComplete for that digit.
            listener.onPinChange(pin.length(), pin.toString());
            if (pin.length() == PIN_LENGTH) {
                listener.onComplete(pin.toString());
            }
        }
    }

    private void deleteDigit() {
        if (pin.length() == 0) {
            return;
        }
        pin.deleteCharAt(pin.length() - 1);
        updateDots();
        if (listener != null) {
            if (pin.length() == 0) {
                listener.onEmpty();
            } else {
                listener.onPinChange(pin.length(), pin.toString());
            }
        }
    }

    private void updateDots() {
        if (indicatorDots != null) {
            indicatorDots.updateDot(pin.length());
        }
    }

    public void attachIndicatorDots(IndicatorDots dots) {
        indicatorDots = dots;
        if (dots != null) {
            dots.setPinLength(PIN_LENGTH);
            dots.updateDot(pin.length());
        }
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    /** Clears the typed PIN and empties the dots. */
    public void resetPinLockView() {
        pin.setLength(0);
        updateDots();
    }

    /** A key as tall as it is wide. */
    private static class SquareKey extends TextView {
        SquareKey(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }
    }
}
