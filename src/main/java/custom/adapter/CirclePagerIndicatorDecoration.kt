/*
 * Draws a row of small dot indicators along the bottom of a horizontal RecyclerView, centred, one
 * dot per item. Each frame it draws every dot in the inactive colour, then draws the active dot
 * over them. The active dot slides and changes colour with the scroll offset of the first visible
 * item. If the adapter implements CirclePagerIndicatorAdaptiveColor, the active colour comes from
 * it instead of the fixed default.
 */
package custom.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import timber.log.Timber
import util.getDp

class CirclePagerIndicatorDecoration : RecyclerView.ItemDecoration() {
    /**
     * The default highlight colour, used when the adapter gives no colour of its own.
     */
    private var colorActive = -0x22000000
    private var colorInactive = 0x33000000
    private val indicatorHeight = getDp(8)
    private val indicatorStrokeWidth = getDp(2).toFloat()
    private val indicatorItemLength = getDp(2).toFloat()
    private val indicatorItemPadding = getDp(8)
    private val interpolator = AccelerateDecelerateInterpolator()
    /**
     * Picked up on the first draw from the adapter and kept for later frames.
     */
    private var adaptiveColor: ((idx: Int) -> Int?)? = null
    private var lastActiveAdaptiveColor: Int? = null

    private val activePaint = Paint().apply {
        strokeWidth = indicatorStrokeWidth
        style = Paint.Style.STROKE
        isAntiAlias = true
    }

    private val inActivePaint = Paint().apply {
        strokeWidth = indicatorStrokeWidth
        style = Paint.Style.STROKE
        isAntiAlias = true
        color = colorInactive
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val adapter = parent.adapter ?: return
        val itemCount = adapter.itemCount
        // A single page needs no indicator, so nothing is drawn below two items.
        if (itemCount < 2) return

        if (adaptiveColor == null && adapter is CirclePagerIndicatorAdaptiveColor) {
            adaptiveColor = { idx -> adapter.getColor(idx) }
        }

        // Example: 3 items with 2dp dots and 8dp gaps give 3*2 + 2*8 = 22dp, so the row starts at
        // (width - 22dp) / 2.
        val totalLength = indicatorItemLength * itemCount + max(0, itemCount - 1) * indicatorItemPadding
        val indicatorStartX = (parent.width - totalLength) / 2.0f
        // The dots sit at the vertical centre of a bottom strip that is indicatorHeight tall.
        val indicatorPosY = parent.height - indicatorHeight / 2.0f
        drawInactiveIndicators(c, indicatorStartX, indicatorPosY, itemCount)

        val layoutManager = parent.layoutManager as LinearLayoutManager?
        if (layoutManager != null) {
            // The first visible item counts as the active page. The dot only moves while that item
            // scrolls off to the left.
            val activePos = layoutManager.findFirstVisibleItemPosition()
            if (activePos == RecyclerView.NO_POSITION) return
            val activeChild = layoutManager.findViewByPosition(activePos)
            if (activeChild != null) {
                val left = activeChild.left.toFloat()
                val width = activeChild.width.toFloat()
                // How far the first visible item has scrolled out to the left, eased
                val progress = interpolator.getInterpolation((left * -1) / width)
                drawHighlights(c, indicatorStartX, indicatorPosY, activePos, progress)
            }
        }
    }

    private fun drawInactiveIndicators(c: Canvas, indicatorStartX: Float, indicatorPosY: Float, itemCount: Int) {
        val itemWidth = indicatorItemLength + indicatorItemPadding
        var start = indicatorStartX
        for (i in 0 until itemCount) {
            c.drawCircle(start, indicatorPosY, indicatorItemLength / 2.0f, inActivePaint)
            start += itemWidth
        }
    }

    private fun drawHighlights(c: Canvas, indicatorStartX: Float, indicatorPosY: Float, highlightPosition: Int, progress: Float) {
        // At rest, or without an adapter colour source, no blend is done. The colour is the
        // current item's accent, or colorActive.
        if (adaptiveColor == null || progress == 0f) {
            activePaint.color = adaptiveColor?.invoke(highlightPosition) ?: colorActive
        } else {
            // While scrolling, the colour blends from this page's accent toward the next page's
            // accent. If a colour is null, or the next position is past the end, the exception is
            // caught and the current page's colour is used.
            val new = try {
                ColorUtils.blendARGB(adaptiveColor!!.invoke(highlightPosition)!!, adaptiveColor!!.invoke(highlightPosition + 1)!!, progress)
            } catch (e: Exception) {
                Timber.d(e)
                adaptiveColor?.invoke(highlightPosition) ?: colorActive
            }
            activePaint.color = new
        }
        val itemWidth = indicatorItemLength + indicatorItemPadding
        if (progress == 0f) {
            val highlightStart = indicatorStartX + itemWidth * highlightPosition
            c.drawCircle(highlightStart, indicatorPosY, indicatorItemLength / 2.0f, activePaint)
        } else {
            // The dot moves one dot-plus-gap step times progress, so it slides smoothly from this
            // page's dot toward the next one.
            val highlightStart = indicatorStartX + itemWidth * highlightPosition + indicatorItemLength * progress + indicatorItemPadding * progress
            c.drawCircle(highlightStart, indicatorPosY, indicatorItemLength / 2.0f, activePaint)
        }
    }
}
