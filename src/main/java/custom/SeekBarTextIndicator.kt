/*
 * SeekBar that paints a label box above the thumb with the text for the current step, joined to
 * the thumb by a triangle of the same colour. Setting progressText fixes the number of steps.
 * onDraw then places the label over the thumb, pushes it back inside the view at either edge, and
 * draws the box, the triangle and the text in that order.
 */
package custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import se.weltalor.android.tyra.R

class SeekBarTextIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyle: Int = 0
) :
    AppCompatSeekBar(context, attrs, defStyle) {
    /**
     * Lazy, so it is read on the first onDraw, after layout, and kept for every later draw.
     */
    private val progressWidth: Int by lazy {
        width - paddingLeft - paddingRight
    }
    private val mIndicatorBackgroundRect: Rect = Rect()
    private val textDrawable = TextDrawable(context).also {
        it.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.white
            )
        )
    }

    private val backgroundPaint: Paint = Paint().apply {
        color = ContextCompat.getColor(
            context,
            R.color.newPrimary
        )
        style = Paint.Style.FILL
    }
    private val clearPaint: Paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.white)
        style = Paint.Style.FILL
    }

    var progressText: List<String> = emptyList()
        set(value) {
            field = value
            // One step per label: three labels give max 2, so progress 0..2 indexes the list.
            max = value.size - 1
        }

    init {
        background = null

        // Tick marks on the track need API 24.
        if (Build.VERSION.SDK_INT >= 24)
            tickMark = context.getDrawable(R.drawable.tickmark)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Integer maths: a width of 300 with 20 padding on each side gives 260, and progress 1 of
        // max 4 puts the thumb at 20 + 65 = 85; max 0 keeps it at the left padding.
        val thumbX = paddingLeft + if (max > 0) this.progressWidth * progress / max else 0

        // Falls back to the progress number when the list has no label for that step.
        textDrawable.setText(progressText.getOrNull(progress) ?: progress.toString())

        // keep the label inside the view horizontally
        mIndicatorBackgroundRect.run {
            var l = thumbX - textDrawable.intrinsicWidth / 2
            var r = thumbX + textDrawable.intrinsicWidth / 2
            // For example, thumbX 10 with a 60 wide label gives l = -20, so the box moves to
            // 0..60.
            if (l < 0) {
                l = 0
                r = textDrawable.intrinsicWidth
            } else if (r > width) {
                r = width
                l = r - textDrawable.intrinsicWidth
            }
            set(l, 0, r, textDrawable.intrinsicHeight)
        }

        // The fill reaches 8 px past the text rect on each side, while the text itself is drawn
        // into the unwidened rect.
        canvas.drawRect(mIndicatorBackgroundRect.wider(8), backgroundPaint)
        textDrawable.bounds = mIndicatorBackgroundRect

        // draw the triangle
        mThumbPath.reset()
        // The triangle's apex sits at the thumb at mid height, and its base runs along the label's
        // bottom edge.
        mThumbPath.moveTo(thumbX.toFloat(), height / 2f)
        mThumbPath.lineTo(mIndicatorBackgroundRect.left.toFloat(), mIndicatorBackgroundRect.bottom.toFloat())

        mThumbPath.lineTo(mIndicatorBackgroundRect.right.toFloat(), mIndicatorBackgroundRect.bottom.toFloat())

        mThumbPath.lineTo(thumbX.toFloat(), height / 2f)
        canvas.drawPath(mThumbPath, backgroundPaint)
        textDrawable.draw(canvas)
    }

    private fun Rect.wider(by: Int) = Rect(left - by, top, right + by, bottom)

    /**
     * Reused and reset on each draw instead of being allocated in onDraw.
     */
    private val mThumbPath: Path = Path()
}
