/*
 * Draws a circle on the seek bar track at each progressInterval step, then lets the seek bar draw
 * itself over them. Circles at or below the current progress get the progressed paint. Paints,
 * track width and center line are lazy, so they are fixed at the first draw.
 */
package custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import se.weltalor.android.tyra.R

class SpacedTickSeekBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.seekBarStyle
) :
        AppCompatSeekBar(context, attrs, defStyleAttr) {

    var progressInterval = 20
    /**
     * Circle radius in dp, converted with the screen density: 6 dp at density 2 gives a 12 px
     * radius.
     */
    var tickMarkHeight = 6
    /**
     * Color resource IDs, read only when the lazy paint is first used.
     */
    var progressedTickColor = R.color.md_orange_400
    var unprogressedTickColor = R.color.md_grey_200

    private val progressedPaint by lazy {
        Paint().apply {
            color = ContextCompat.getColor(context, progressedTickColor)
            style = Paint.Style.FILL
        }
    }

    private val unprogressedPaint by lazy {
        Paint().apply {
            color = ContextCompat.getColor(context, unprogressedTickColor)
            style = Paint.Style.FILL
        }
    }

    /**
     * Drawable width between the paddings, computed once on first access.
     */
    private val progressWidth by lazy { width - paddingLeft - paddingRight }
    private val yPos by lazy { height / 2f }

    private val density = context.resources.displayMetrics.density

    init {
        val progressBounds = progressDrawable.bounds
    }

    /**
     * With max 100 and interval 20, circles go at 0, 20, 40, 60, 80 and 100. With max 90, the last
     * circle is at 80.
     */
    override fun onDraw(canvas: Canvas) {

        // One tick per progressInterval step from 0 to max
        canvas.apply {
            (0..max step progressInterval).forEach { index ->
                drawCircle(
                        getXPos(index),
                        yPos,
                        getDpToPx(tickMarkHeight),
                        if (progress >= index) progressedPaint else unprogressedPaint
                )
            }
        }

        // Called after the circles, so the track and thumb are drawn on top of them.
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Integer math: with paddingLeft 16, width 300, max 100 and index 40, the result is 16 + 12000
     * / 100 = 136.
     */
    private fun getXPos(xPos: Int) = (paddingLeft + progressWidth * xPos / max).toFloat()
    private fun getDpToPx(dpToPx: Int) = dpToPx * density


}
