package custom;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import se.weltalor.android.tyra.R;

public class MySmoothScrollingLinearLayoutManager extends LinearLayoutManager {

    // This determines the speed of scrolling
    private static final float MILLISECONDS_PER_INCH = 90f;

    private final boolean isTablet;
    private final Context mContext;

    /**
     * speedScaler is accepted but never read; scroll speed comes only from MILLISECONDS_PER_INCH
     * and the tablet rule below.
     */
    public MySmoothScrollingLinearLayoutManager(Context context, int orientation, boolean reverseLayout, int speedScaler) {
        super(context, orientation, reverseLayout);
        mContext = context;
        isTablet = context.getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        LinearSmoothScroller smoothScroller;

        // A new scroller is built on every call and captures recyclerView and position, so the
        // speed rule sees the current adapter and target.
        smoothScroller = new LinearSmoothScroller(mContext) {

            //This controls the direction in which smoothScroll looks
            //for your view
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegating keeps the scroll direction consistent with this manager's orientation
                // and reverseLayout.
                return MySmoothScrollingLinearLayoutManager.this
                        .computeScrollVectorForPosition(targetPosition);
            }

            //This controls the speed
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {

                int scrollItems = 1;    // For phones, move one card at a time
                RecyclerView.Adapter rvA = recyclerView.getAdapter();
                // A missing adapter counts as zero items, so the faster tablet speed is not used.
                int itemCount = (rvA == null) ? 0 : rvA.getItemCount();
                if (position == 0 && isTablet && itemCount >= 4)
                {
                    scrollItems = 2;    // But for tablets with >= 4 items, scrolling to the first position moves two at a time
                }

                // Result is milliseconds per pixel. At 480 dpi this is 90 / 1 / 480 = 0.1875 ms;
                // with scrollItems 2 it is 0.09375 ms, twice as fast.
                return MILLISECONDS_PER_INCH / scrollItems / displayMetrics.densityDpi;
            }

        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
