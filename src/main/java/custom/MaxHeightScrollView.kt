/*
 * A NestedScrollView whose measured height is capped at maxHeight pixels. The cap comes from the
 * first attribute of its styleable, or stays at 500 when no attributes are given, and is applied
 * in onMeasure.
 */
package custom

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import se.weltalor.android.tyra.R

/**
 * NestedScrollView with maximal height.
 */
class MaxHeightScrollView : NestedScrollView {

    var maxHeight: Int = 500

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView)
            // First attribute of the MaxHeightScrollView styleable
            maxHeight = ta.getDimensionPixelSize(0, maxHeight)
            ta.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is discarded, so the view may grow up to maxHeight even where
        // the parent offered less room.
        val hms = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, hms)
    }
}
