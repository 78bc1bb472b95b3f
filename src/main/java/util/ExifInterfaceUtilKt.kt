/*
 * Reads EXIF data from an image file and converts its orientation tag into a rotation in degrees,
 * returning null when the file cannot be read or carries no orientation.
 */
package util

import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.IOException
import timber.log.Timber

/** Gets the exif interface for file. */
fun File.getExifInterface(): ExifInterface? {
    return try {
        ExifInterface(this)
    } catch (e: IllegalArgumentException) {
        Timber.e(e)
        null
    } catch (e: IOException) {
        Timber.e(e)
        null
    }
}

/** Gets the exif orientation for file. */
fun File.getExifOrientation(): Float? {
    val ei = getExifInterface() ?: return null
    val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)
    // -1 is the fallback passed above, so it means the tag is absent.
    if (orientation == -1) {
        // Default if orientation is missing
        return null
    }
    return getRotationForExifOrientation(orientation)
}

/**
 * Flipped, transposed and undefined orientations all fall through to 0 degrees.
 */
fun getRotationForExifOrientation(orientation: Int): Float {
    return when (orientation) {
        ExifInterface.ORIENTATION_NORMAL -> 0f
        ExifInterface.ORIENTATION_ROTATE_90 -> 90f
        ExifInterface.ORIENTATION_ROTATE_180 -> 180f
        ExifInterface.ORIENTATION_ROTATE_270 -> 270f
        else -> 0f // Default.
    }
}
