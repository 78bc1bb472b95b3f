/*
 * Helpers for Android images. They round bitmap corners by drawing through a Canvas with a
 * PorterDuff mask. They create cache files that are shared through FileProvider, and read image
 * bounds and EXIF orientation. They grab video frames and load URLs, Uris or drawables into
 * ImageViews with Picasso using placeholders and circle cropping. The Thumbnail loadImage overload
 * only picks a URL and hands it to the String overload, and getTempUri depends on getTempFile. The
 * one shared state is a single CircleTransform instance, used as the default transformation by
 * every loadImage overload.
 */
package util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import androidx.exifinterface.media.ExifInterface
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation
import custom.CircleTransform
import interfaces.Thumbnail
import java.io.File
import java.io.IOException
import java.io.InputStream
import se.weltalor.android.tyra.R
import timber.log.Timber

/**
 * One instance is reused across calls as the loadImage default, while the setProfileImage
 * functions build a new CircleTransform per call.
 */
private val defaultImageCircleTransformation = CircleTransform()

/**
 * Round the corners of a bitmap
 *
 * @param bitmap the bitmap to round
 * @param pixels the corner radius in pixels
 * @return a new bitmap with rounded corners
 */
fun getRoundedCornerBitmap(bitmap: Bitmap, pixels: Int): Bitmap {
    // The output matches the source size and uses ARGB_8888, so the corners outside the rounded
    // rectangle can hold transparent pixels.
    val output = Bitmap.createBitmap(
        bitmap.width,
        bitmap.height, Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(output)

    val color = -0xbdbdbe
    val paint = Paint()
    val rect = Rect(0, 0, bitmap.width, bitmap.height)
    val rectF = RectF(rect)
    val roundPx = pixels.toFloat()

    paint.isAntiAlias = true
    // Clears the whole canvas to transparent so that only the rounded shape drawn next counts as
    // destination.
    canvas.drawARGB(0, 0, 0, 0)
    paint.color = color

    canvas.drawRoundRect(rectF, roundPx, roundPx, paint)

    // SRC_IN keeps source pixels only where the destination already has the rounded shape, so the
    // shape must be drawn before the bitmap.
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    // The same rect is used for source and destination, so the bitmap is copied 1:1 without
    // scaling.
    canvas.drawBitmap(bitmap, rect, rect, paint)

    return output
}

fun getTempUri(context: Context, time: String): Uri {
    // If getTempFile returns null, the !! throws a NullPointerException. The authority must match
    // a FileProvider declared as packageName plus ".fileprovider".
    return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", getTempFile(context, time)!!)
}

/**
 * Builds cacheDir/images/<time> and reuses the file if it already exists. It returns null when the
 * directory or file cannot be created or an IOException occurs.
 */
fun getTempFile(context: Context, time: String): File? {
    try {
        val f = File(context.cacheDir,"images")
        if(f.exists().not()){
            val dir = f.mkdir()
            if(dir.not()) return null
        }
        val tmp = File(f,time)
        if(tmp.exists().not()){
            val fil = tmp.createNewFile()
            if(fil.not()) return null
        }
        return tmp
    } catch (e: IOException) {
        Timber.e(e)
        return null
    }
}

/**
 * A non-empty URL is loaded and circle-cropped. A null or empty URL still goes through Picasso,
 * loading the blank user drawable with the same transform.
 */
fun ImageView.setProfileImage(image: String?) {
    if (!image.isNullOrEmpty()) {
        Picasso
            .get()
            .load(image)
            .placeholder(R.drawable.temp_placeholder_round)
            .transform(CircleTransform())
            .into(this)
    } else {
        Picasso.get().load(R.drawable.blank_user_small_round)
            .placeholder(R.drawable.temp_placeholder_round)
            .transform(CircleTransform())
            .into(this)

    }
}

/**
 * Unlike setProfileImage, the empty branch sets the drawable directly, falling back to the
 * department icon when imageResource is null.
 */
fun ImageView.setProfileImageDepartment(image: String?,  imageResource :Int? = null ) {
    if (!image.isNullOrEmpty()) {
        Picasso
            .get()
            .load(image)
            .placeholder(R.drawable.temp_placeholder_round)
            .transform(CircleTransform())
            .into(this)
    } else {
        // Cancels any pending Picasso load for this view, so an earlier request cannot finish
        // later and overwrite the resource set here.
        Picasso.get().cancelRequest(this)
        this.setImageResource(imageResource ?: R.drawable.ic_department_icon_round_white)
    }
}

/**
 * ImageView-View
 * @param
 * - @image :This is the image path(UserOnline) to load image through Picasso
 *
 * This extension is to load image with [Picasso.load] if there is no value it will display the [R.drawable.blank_user_small_round]

 */
fun ImageView.setProfileImageAndResize(image: String?, size: Int) {
    if (!image.isNullOrEmpty()) {
        // The image is resized to a size×size square before the circle transform is applied.
        Picasso
            .get()
            .load(image)
            .resize(size, size)
            .placeholder(R.drawable.temp_placeholder_round)
            .transform(CircleTransform())
            .into(this)
    } else {
        Picasso.get().load(R.drawable.blank_user_small_round)
            .placeholder(R.drawable.temp_placeholder_round)
            .transform(CircleTransform())
            .into(this)
    }
}

/**
 * Here color is a color resource id resolved through ContextCompat, not a color value. The view
 * must already have layoutParams, or setting the size throws.
 */
fun ImageView.setIcon(icon: Int, size: Int, color: Int) {
    this.setImageResource(icon)
    this.layoutParams.height = size
    this.layoutParams.width = size
    this.setColorFilter(
        ContextCompat.getColor(this.context!!, color),
        PorterDuff.Mode.SRC_IN
    )
}

fun getBase64Image(byteArr: ByteArray?): String {
    // Base64.DEFAULT wraps the output with line breaks, so callers needing a single-line string
    // must not use this.
    return Base64.encodeToString(byteArr, Base64.DEFAULT)
}

/**
 * Get the picture dimension to resize the image
 *
 * @param context
 * @param firstURI
 * @return the height, width and rotation to be used to get dimensional value of a picture for all the next methods
 */
fun getPictureDimensions(context: Context, firstURI: Uri): IntArray {
    var input: InputStream? = null
    var heightTmp = 0
    var widthTmp = 0
    var rotateInDegrees = 0f
    val onlyBoundsOptions = BitmapFactory.Options()
    // Only the image header is decoded, with no pixels allocated. If decoding fails, outHeight and
    // outWidth are set to -1.
    onlyBoundsOptions.inJustDecodeBounds = true
    try {
        input = context.contentResolver.openInputStream(firstURI)
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions)
        heightTmp = onlyBoundsOptions.outHeight
        widthTmp = onlyBoundsOptions.outWidth

        // When the orientation tag is missing, ORIENTATION_NORMAL is used, so no swap happens.
        val exif = ExifInterface(firstURI.getFile(context))
        val exifOrientation = exif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        rotateInDegrees = getRotationForExifOrientation(exifOrientation)
        // Example: a 4000-wide, 3000-high file tagged ROTATE_90 returns height 4000 and width
        // 3000.
        when (exifOrientation) {
            // rotated by a quarter turn: height and width swap
            ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_ROTATE_270 -> {
                val swap = heightTmp
                heightTmp = widthTmp
                widthTmp = swap
            }
        }

    } catch (e: IOException) {
        // Values set before the exception are kept. If the EXIF read fails, the bounds are
        // returned unswapped with rotation 0.
        Timber.e(e)
        e.printStackTrace()
    } finally {
        try {
            if (input != null)
                input.close()
        } catch (ex: IOException) {
            Timber.e(ex)
        }

    }

    // The order is height, width, rotation, with the rotation truncated to an Int.
    return intArrayOf(heightTmp, widthTmp, rotateInDegrees.toInt())
}

/**
 * Used to compress image
 *
 * @param height height of image
 * @param width  width of image
 * @return the scale factor
 */
fun downScale(height: Int, width: Int): Int {
    // Only a longer side above 2000 reduces the scale, by integer division by 1000. For 4032×3024
    // the width branch gives 4, 2999 gives 2 and 2000 gives 1. On ties the height branch is used.
    var scale = 1
    if (height >= width) {
        if (height > 2000 && height > 0) {
            scale = height / 1000
        }
    } else {
        if (width > 2000 && width > 0) {
            scale = width / 1000
        }
    }
    return scale
}

/**
 * Gives null when no drawable is returned; otherwise the bitmap uses the drawable's intrinsic
 * size.
 */
fun Context.getBitmapFromVectorRes(@DrawableRes drawableRes: Int): Bitmap? =
    ContextCompat.getDrawable(this, drawableRes)?.toBitmap()

/**
 * On API 27 and above, the frame near time 0 chosen by option is scaled to dstWidth×dstHeight.
 * Older versions return a full-size frame. Any exception is logged and null is returned, and the
 * retriever is always released.
 */
fun Uri.getScaledVideoBitmap(context: Context, option: Int = MediaMetadataRetriever.OPTION_NEXT_SYNC, dstWidth:Int = 200, dstHeight:Int = 200): Bitmap? {
    var bmp:Bitmap? = null
    val retriever = MediaMetadataRetriever()
    try {
        retriever.setDataSource(context, this)
        bmp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            retriever.getScaledFrameAtTime(0L, option, dstWidth, dstHeight)
        } else {
            retriever.frameAtTime
        }
    } catch (e: Exception) {
        Timber.e(e)
    } finally {
        retriever.release()
    }
    return bmp
}

fun ImageView.loadImage(
    imageUrl: String?,
    @DrawableRes placeholder: Int = R.drawable.temp_placeholder_round,
    transformation: Transformation? = defaultImageCircleTransformation,
    fitAndCrop: Boolean = false,
    @DrawableRes missingImagePlaceHolder: Int = R.drawable.blank_user_small_round
) {
    if (!imageUrl.isNullOrEmpty()) {
        Picasso
            .get()
            .load(imageUrl)
            .placeholder(placeholder)
            .apply {
                // fit() waits until the view has been measured, and centerCrop() fills that size.
                if (fitAndCrop)
                    fit().centerCrop()
                transformation?.let {
                    transform(it)
                }
            }
            .into(this)
    } else {
        // Cancels any in-flight load, so a previous URL cannot replace the missing-image drawable
        // afterwards.
        Picasso.get().cancelRequest(this)
        setImageResource(missingImagePlaceHolder)
    }
}

fun ImageView.loadImage(
    thumbnail: Thumbnail?,
    @DrawableRes placeholder: Int = R.drawable.temp_placeholder_round,
    transformation: Transformation? = defaultImageCircleTransformation,
    fullScaleImage: Boolean = false,
    fitAndCrop: Boolean = false,
    @DrawableRes missingImagePlaceHolder: Int = R.drawable.blank_user_small_round
){
    // With fullScaleImage, image is preferred with thumbImage as fallback; otherwise the reverse.
    // A null thumbnail yields a null URL, which shows the missing placeholder.
    val imageUrl = if (fullScaleImage) {
        thumbnail?.image?:thumbnail?.thumbImage
    }else{
        thumbnail?.thumbImage?:thumbnail?.image
    }
    loadImage(imageUrl, placeholder, transformation, fitAndCrop, missingImagePlaceHolder)

}

fun ImageView.loadImage(
    imageUri: Uri,
    transformation: Transformation? = defaultImageCircleTransformation,
    fitAndCrop: Boolean = false,
    @DrawableRes missingImagePlaceHolder: Int = R.drawable.blank_user_small_round
) {
    Picasso
        .get()
        .load(imageUri)
        .placeholder(missingImagePlaceHolder)
        .apply {
            if (fitAndCrop)
                fit().centerCrop()
            // Passing null skips transformation, turning off the default circle crop.
            transformation?.let {
                transform(it)
            }
        }
        .into(this)
}
