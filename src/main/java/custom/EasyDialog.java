/*
 * Shows a popup next to an on-screen view, drawn inside a full-screen translucent dialog. The
 * chained setters only store options. show() applies the background and layout params, keeps the
 * popup invisible and opens the dialog. On the first layout pass it positions the popup relative
 * to the attached view, reveals it and runs the show animation. dismiss() plays the dismiss
 * animation first, if there is one, and closes the dialog when it ends.
 */
package custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * A popup laid next to a view on the screen, above or below it, over a coloured backdrop. It can
 * slide in and out, and a tap on the backdrop closes it when allowed.
 */
public class EasyDialog {

    /** The popup goes above the attached view. */
    public static final int GRAVITY_TOP = 0;
    /** The popup goes below the attached view. */
    public static final int GRAVITY_BOTTOM = 1;

    /** Animation along the x axis. */
    public static final int DIRECTION_X = 0;
    /** Animation along the y axis. */
    public static final int DIRECTION_Y = 1;

    private final Context context;
    private final Dialog dialog;
    /**
     * Fills the whole window; taps that miss the popup land here and can close it.
     */
    private final FrameLayout backdrop;
    /**
     * Holds the caller's layout. Its margins position the popup and its translation is animated.
     */
    private final FrameLayout container;

    private View attachedView;
    private int gravity = GRAVITY_BOTTOM;
    private boolean matchParent = true;
    private int marginLeft;
    private int marginRight;
    private ObjectAnimator showAnimator;
    private ObjectAnimator dismissAnimator;
    private boolean touchOutsideDismiss = true;
    private Drawable backgroundDrawable;
    /**
     * Null means no colour was set. It tints a background drawable when there is one, and
     * otherwise paints the popup directly.
     */
    private Integer backgroundColor;

    public EasyDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        backdrop = new FrameLayout(context);
        backdrop.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        backdrop.setBackgroundColor(Color.TRANSPARENT);
        backdrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (touchOutsideDismiss) {
                    dismiss();
                }
            }
        });
        container = new FrameLayout(context);
        // Taps on the popup itself must not reach the backdrop.
        container.setClickable(true);
        backdrop.addView(container);
        dialog.setContentView(backdrop);
        // The back key closes the dialog whatever touchOutsideDismiss says.
        dialog.setCancelable(true);
    }

    public EasyDialog setLayout(View layout) {
        container.removeAllViews();
        container.addView(layout);
        return this;
    }

    public EasyDialog setLocationByAttachedView(View attachedView) {
        this.attachedView = attachedView;
        return this;
    }

    public EasyDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * The values are translation key frames in pixels along the chosen axis. For example,
     * DIRECTION_Y with -100 and 0 slides the popup down from 100 px above its place. The animator
     * targets the container at once.
     */
    public EasyDialog setAnimationTranslationShow(int direction, int duration, float... values) {
        showAnimator = ObjectAnimator.ofFloat(container,
                direction == DIRECTION_X ? "translationX" : "translationY", values).setDuration(duration);
        return this;
    }

    public EasyDialog setAnimationTranslationDismiss(int direction, int duration, float... values) {
        dismissAnimator = ObjectAnimator.ofFloat(container,
                direction == DIRECTION_X ? "translationX" : "translationY", values).setDuration(duration);
        return this;
    }

    public EasyDialog setTouchOutsideDismiss(boolean touchOutsideDismiss) {
        this.touchOutsideDismiss = touchOutsideDismiss;
        return this;
    }

    public EasyDialog setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
        return this;
    }

    public EasyDialog setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public EasyDialog setBackgroundResource(int resId) {
        this.backgroundDrawable = ContextCompat.getDrawable(context, resId);
        return this;
    }

    /** Margins in dp between the popup and the screen's sides. */
    public EasyDialog setMarginLeftAndRight(int left, int right) {
        // Converts dp to pixels: 16 dp at density 2.0 becomes 32 px, and the cast drops any
        // fraction.
        float density = context.getResources().getDisplayMetrics().density;
        this.marginLeft = (int) (left * density);
        this.marginRight = (int) (right * density);
        return this;
    }

    public EasyDialog setOutsideColor(int color) {
        backdrop.setBackgroundColor(color);
        return this;
    }

    public void show() {
        if (backgroundDrawable != null) {
            // mutate keeps the tint from spreading to other users of the same drawable resource.
            Drawable drawable = backgroundDrawable.mutate();
            if (backgroundColor != null) {
                drawable.setTint(backgroundColor);
            }
            container.setBackground(drawable);
        } else if (backgroundColor != null) {
            container.setBackgroundColor(backgroundColor);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = marginLeft;
        params.rightMargin = marginRight;
        // Anchoring at the top-left makes topMargin and leftMargin plain offsets from the
        // backdrop's corner.
        params.gravity = Gravity.TOP | Gravity.START;
        container.setLayoutParams(params);
        // INVISIBLE rather than GONE, so the popup is still measured and its size is known when it
        // is placed, yet it is not seen at its unplaced spot.
        container.setVisibility(View.INVISIBLE);
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes placement and the show animation happen only
                // once, on the first layout pass.
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                placeNextToAttachedView();
                container.setVisibility(View.VISIBLE);
                if (showAnimator != null) {
                    showAnimator.start();
                }
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A full-screen window lets the backdrop cover the screen and catch every outside tap.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        dialog.show();
    }

    private void placeNextToAttachedView() {
        if (attachedView == null) {
            return;
        }
        int[] anchor = new int[2];
        attachedView.getLocationOnScreen(anchor);
        int[] origin = new int[2];
        backdrop.getLocationOnScreen(origin);
        // Screen positions are turned into backdrop coordinates by subtracting the backdrop's own
        // screen origin.
        int anchorTop = anchor[1] - origin[1];
        int anchorLeft = anchor[0] - origin[0];

        // GRAVITY_TOP puts the popup's bottom edge at the view's top edge. Any other value puts
        // the popup's top at the view's bottom.
        int y = gravity == GRAVITY_TOP
                ? anchorTop - container.getHeight()
                : anchorTop + attachedView.getHeight();
        // Margins place the popup, leaving its translation free for the animations.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        // Keeps the popup on screen vertically. With a backdrop height of 1000, a popup height of
        // 300 and y = 800, topMargin becomes 700; a negative y becomes 0.
        params.topMargin = Math.max(0, Math.min(y, backdrop.getHeight() - container.getHeight()));
        if (!matchParent) {
            // Centres the popup on the view, clamped between the side margins. Example: view left
            // 50 and width 100, popup width 400 gives x = -100, which becomes a marginLeft of 32.
            // With matchParent, leftMargin keeps the value set in show().
            int x = anchorLeft + attachedView.getWidth() / 2 - container.getWidth() / 2;
            int maxX = backdrop.getWidth() - marginRight - container.getWidth();
            params.leftMargin = Math.max(marginLeft, Math.min(x, maxX));
        }
        container.setLayoutParams(params);
    }

    public void dismiss() {
        if (!dialog.isShowing()) {
            return;
        }
        if (dismissAnimator != null) {
            dismissAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removing the listener stops a later dismiss from piling a second listener
                    // onto the same animator.
                    dismissAnimator.removeListener(this);
                    dialog.dismiss();
                }
            });
            dismissAnimator.start();
        } else {
            dialog.dismiss();
        }
    }
}
