/*
 * Shrinks a Picasso bitmap so its longer side is at most maxImageSize pixels, keeping the aspect
 * ratio; smaller bitmaps are returned unchanged.
 */
package custom.picasso_transformations

import android.graphics.Bitmap

import com.squareup.picasso.Transformation

class DownScaledTransformation @JvmOverloads constructor(val maxImageSize: Int = 2000) : Transformation {

    override fun transform(source: Bitmap?): Bitmap {
        if ((source != null) && ((source.height > maxImageSize) || (source.width > maxImageSize))) {
            // The longer side sets the ratio: a 4000x3000 source with the default 2000 gives 0.5,
            // so the result is 2000x1500, and the source is recycled.
            val ratio = (maxImageSize.toDouble() / source.width.coerceAtLeast(source.height).toDouble())
            val scaledWidth = (source.width * ratio).toInt()
            val scaledHeight = (source.height * ratio).toInt()

            val result = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true)
            source.recycle()
            return result
        }

        if (source == null) {
            throw NullPointerException("missing source")
        }
        return source
    }

    override fun key(): String {
        return "ScaledTransformation(maxImageSize=$maxImageSize)"
    }
}
