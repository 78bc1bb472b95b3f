// Stand-in for com.stfalcon.frescoimageviewer (not served by any registry here): only what the app calls.
package com.stfalcon.frescoimageviewer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/** The viewer's content: a pager of images with an optional overlay on top. */
public class ImageViewerView extends FrameLayout {

    private final ViewPager pager;
    private ImageViewerAdapter<?> adapter;
    private ImageViewer.OnDismissListener swipeDismissListener;
    private final GestureDetector swipeDetector;

    public ImageViewerView(Context context) {
        this(context, null);
    }

    public ImageViewerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final float minDistance = 100f * getResources().getDisplayMetrics().density;
        // Here dismissal comes only from a quick vertical fling of more than 100 dp that is at
        // least twice its sideways travel, and nothing moves under the finger. The library instead
        // drags the image along with the finger and dismisses once it is pulled far enough.
        swipeDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                if (down == null || swipeDismissListener == null) {
                    return false;
                }
                float dy = up.getY() - down.getY();
                float dx = up.getX() - down.getX();
                if (Math.abs(dy) > minDistance && Math.abs(dy) > 2f * Math.abs(dx)
                        && Math.abs(velocityY) > Math.abs(velocityX)) {
                    swipeDismissListener.onDismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public ImageViewerAdapter<?> getAdapter() {
        return adapter;
    }

    void setPageMargin(int margin) {
        pager.setPageMargin(margin);
    }

    void setOverlayView(View overlay) {
        if (overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        addView(overlay, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void setOnSwipeDismissListener(ImageViewer.OnDismissListener listener) {
        swipeDismissListener = listener;
    }

    /** Shows the adapter's pages starting at startPosition and reports every page change. */
    void setAdapter(final ImageViewerAdapter<?> adapter, int startPosition,
                    final ImageViewer.OnImageChangeListener listener) {
        this.adapter = adapter;
        pager.setAdapter(adapter);
        int count = adapter.getCount();
        int start = count == 0 ? 0 : Math.max(0, Math.min(startPosition, count - 1));
        pager.setCurrentItem(start, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    listener.onImageChange(position);
                }
                adapter.notifyPageChanged(position);
            }
        });
        if (listener != null && count > 0) {
            listener.onImageChange(start);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean swiped = swipeDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event) || swiped;
    }
}
