/*
 * Reserves one divider's height under each item except the last in getItemOffsets, then paints the
 * divider into that gap in onDraw, so both methods must agree on dividerHeight and on which
 * positions get a divider. The divider is read from the theme once, at construction, and the dp
 * insets are turned into pixels once too. If the theme has no listDivider, no gaps are reserved
 * and nothing is drawn.
 */
package custom.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the theme's list divider below every item but the last, indented insetStart dp from the
 * start and insetEnd dp from the end.
 */
class InsetDividerItemDecoration @JvmOverloads constructor(
    context: Context,
    insetStart: Int,
    insetEnd: Int = 0
) : RecyclerView.ItemDecoration() {

    /**
     * The typed array is recycled right after index 0 is read, and the drawable is kept in the
     * field for every later call; it is null when the theme defines no listDivider.
     */
    private val divider: Drawable? = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider)).let {
        val drawable = it.getDrawable(0)
        it.recycle()
        drawable
    }

    /**
     * toInt rounds down, so insetStart 7 at density 1.5 gives 10.5, which becomes 10 px.
     */
    private val density = context.resources.displayMetrics.density
    private val insetStartPx = (insetStart * density).toInt()
    private val insetEndPx = (insetEnd * density).toInt()

    override fun getItemOffsets(outRect: android.graphics.Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // NO_POSITION covers views that are being removed or are not yet bound; position itemCount
        // - 1 is the last row, which gets no gap.
        if (divider != null && position != RecyclerView.NO_POSITION && position < state.itemCount - 1) {
            outRect.bottom = dividerHeight()
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        // In a right-to-left layout the start is on the right, so the end inset goes on the left
        // edge and the start inset on the right.
        val rtl = parent.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val left = parent.paddingLeft + if (rtl) insetEndPx else insetStartPx
        val right = parent.width - parent.paddingRight - if (rtl) insetStartPx else insetEndPx
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) continue
            // Adding translationY makes the divider follow a row while it animates.
            val top = child.bottom + child.translationY.toInt()
            drawable.setBounds(left, top, right, top + dividerHeight())
            drawable.draw(c)
        }
    }

    /**
     * A drawable with no intrinsic height reports -1, which would draw nothing, so any value of 0
     * or less falls back to a 1 px line.
     */
    private fun dividerHeight(): Int = divider?.intrinsicHeight?.takeIf { it > 0 } ?: 1
}
