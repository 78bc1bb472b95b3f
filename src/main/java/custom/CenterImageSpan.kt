/*
 * Draws an image span whose bottom sits above the line's bottom by the font descent times
 * lineSpace, computing its own offset instead of relying on ImageSpan's bottom alignment.
 */
package custom

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class CenterImageSpan(val icon: Drawable, private val lineSpace: Float = 1f) : ImageSpan(icon, ALIGN_BOTTOM) {

    override fun draw(
            canvas: Canvas,
            text: CharSequence?,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
    ) {
        canvas.save()
        // Example: bottom 60, icon bounds bottom 20, descent 5 and lineSpace 1 give a transY of
        // 35.
        val transY =
                bottom - icon.bounds.bottom.toFloat() - paint.fontMetricsInt.descent * lineSpace
        canvas.translate(x, transY)
        icon.draw(canvas)
        canvas.restore()
    }
}
