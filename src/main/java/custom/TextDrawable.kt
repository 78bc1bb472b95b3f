package custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.TypedValue

/**
 * A drawable showing one line of text, centred in its bounds. Its intrinsic size is the text's
 * size (14sp by default), so a holder can size a box to fit the text.
 */
class TextDrawable(context: Context) : Drawable() {

    private val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP, context.resources.displayMetrics
        )
    }
    private val textBounds = Rect()
    private var text: CharSequence = ""

    fun setText(text: CharSequence?) {
        this.text = text ?: ""
        paint.getTextBounds(this.text.toString(), 0, this.text.length, textBounds)
        invalidateSelf()
    }

    fun setTextColor(color: Int) {
        paint.color = color
        invalidateSelf()
    }

    override fun getIntrinsicWidth(): Int = paint.measureText(text.toString()).toInt()

    override fun getIntrinsicHeight(): Int = paint.fontMetricsInt.let { it.bottom - it.top }

    override fun draw(canvas: Canvas) {
        val area = bounds
        val fm = paint.fontMetrics
        // Baseline that centres the line between its ascent and descent.
        val baseline = area.exactCenterY() - (fm.ascent + fm.descent) / 2f
        canvas.drawText(text.toString(), area.exactCenterX(), baseline, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    companion object {
        private const val DEFAULT_TEXT_SIZE_SP = 14f
    }
}
