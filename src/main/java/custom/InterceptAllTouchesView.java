/*
 * Layout that takes every touch event away from its children.
 */
package custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptAllTouchesView extends RelativeLayout {
    public InterceptAllTouchesView(Context context) {
        super(context);
    }

    public InterceptAllTouchesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptAllTouchesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on ACTION_DOWN sends the whole gesture to this view's own onTouchEvent,
        // so children never see it.
        return true;
    }

}
