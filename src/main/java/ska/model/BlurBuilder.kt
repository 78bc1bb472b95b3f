/*
 * Makes a blurred bitmap from a view, or directly from a bitmap. It scales the image down to 40%
 * of its size and then runs RenderScript's intrinsic blur on it.
 */
package ska.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View
import kotlin.math.roundToInt

class BlurBuilder {
    fun blur(v: View): Bitmap? {
        return blur(v.context, getScreenshot(v))
    }

    fun blur(ctx: Context?, image: Bitmap): Bitmap? {
        // For example, a 1000x500 image becomes 400x200. The blur works on fewer pixels, and the
        // returned bitmap keeps that smaller size.
        val width = (image.width * BITMAP_SCALE).roundToInt()
        val height = (image.height * BITMAP_SCALE).roundToInt()
        val inputBitmap: Bitmap = Bitmap.createScaledBitmap(image, width, height, false)
        // The output starts as a copy of the scaled input. copyTo then overwrites it with the
        // blurred pixels.
        val outputBitmap: Bitmap = Bitmap.createBitmap(inputBitmap)
        val rs = RenderScript.create(ctx)
        val theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        val tmpIn = Allocation.createFromBitmap(rs, inputBitmap)
        val tmpOut = Allocation.createFromBitmap(rs, outputBitmap)
        // A radius of 7.5 is within the intrinsic's allowed range, which is above 0 and up to 25.
        theIntrinsic.setRadius(BLUR_RADIUS)
        theIntrinsic.setInput(tmpIn)
        theIntrinsic.forEach(tmpOut)
        tmpOut.copyTo(outputBitmap)
        // The allocations, the script and the RenderScript context are created on every call and
        // freed here, so nothing is reused between calls.
        tmpIn.destroy()
        tmpOut.destroy()
        theIntrinsic.destroy()
        rs.destroy()
        return outputBitmap
    }

    private fun getScreenshot(v: View): Bitmap {
        // The view must already have a size; createBitmap throws when the width or height is zero.
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        v.draw(canvas)
        return bitmap
    }

    companion object {
        private const val BITMAP_SCALE = 0.4f
        private const val BLUR_RADIUS = 7.5f
    }
}
