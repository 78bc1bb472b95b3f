/*
 * Turns raw image bytes into square JPEG ParseFiles of 640 and 320 pixels. Each path writes the
 * bytes to a temp file in the app cache, schedules that file's deletion 200 seconds later on a
 * global IO coroutine, decodes it through Picasso and recompresses the bitmap to JPEG bytes.
 * createScaledByteArrays decodes both sizes in parallel while blocking its caller. The file is
 * read after its deletion is scheduled, so every decode must finish within the delay.
 */
package util

import android.content.Context
import android.graphics.Bitmap
import com.parse.ParseFile
import com.squareup.picasso.Picasso
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import timber.log.Timber

fun ByteArray.createScaledParseFiles(context: Context): Pair<ParseFile, ParseFile> {
    return createScaledByteArrays(context)
        .let { (fullSizeBytes, thumbSizeBytes) ->
        val fullFile = ParseFile(FULL_SIZE_IMAGE_NAME, fullSizeBytes)
        val thumbFile = ParseFile(THUMBNAIL_IMAGE_NAME, thumbSizeBytes)
        fullFile to thumbFile
    }
}

fun ByteArray.createScaledByteArrays(
    context: Context,
): Pair<ByteArray, ByteArray> {
    // runBlocking holds the calling thread until both decodes on Dispatchers.Default finish, so
    // callers get plain arrays; both tasks read the same temp file.
    return runBlocking {
        val blobFile = this@createScaledByteArrays
            .createCacheFile(context)
            .deleteCacheFileEventually()

        val fullSizeImage = async(Dispatchers.Default) {
            blobFile.createResizedBitmap(FULL_SIZE)
                .toByteArray()
        }
        val thumbSizeImage = async(Dispatchers.Default) {
            blobFile.createResizedBitmap(THUMBNAIL_SIZE)
                .toByteArray()
        }
        fullSizeImage.await() to thumbSizeImage.await()
    }
}

fun ParseFile.generateThumbParseFile(context: Context): ParseFile {
    val data: ByteArray = this.data
    return data.createCacheFile(context)
        .deleteCacheFileEventually()
        .createResizedBitmap(THUMBNAIL_SIZE)
        .run { ParseFile(THUMBNAIL_IMAGE_NAME, this.toByteArray()) }
}

fun ParseFile.generateImageSizedFile(context: Context): ParseFile {
    val data: ByteArray = this.data
    return data.createCacheFile(context)
        .deleteCacheFileEventually()
        .createResizedBitmap(FULL_SIZE)
        .run { ParseFile(FULL_SIZE_IMAGE_NAME, this.toByteArray()) }
}

internal fun Bitmap.toByteArray(): ByteArray {
    return ByteArrayOutputStream()
        .also {
            compress(Bitmap.CompressFormat.JPEG, /*quality*/100, it)
        }.toByteArray()
        .also {
            // The bitmap is recycled once compressed, so nothing may use it after this call.
            recycle()
        }
}

private fun ByteArray.createCacheFile(context: Context): File {
    return File.createTempFile("tempSourceFile-", ".jpg", context.cacheDir)
        .also { tempFile ->
            try {
                FileOutputStream(tempFile).use {
                    it.write(this)
                }
            } catch (e: Exception) {
                // A failed write is only logged; the empty or partial temp file is still returned
                // and later decoding falls back to a blank bitmap.
                Timber.e(e)
            }
        }
}

private fun File.deleteCacheFileEventually(deleteDelayMilli: Long = 200_000): File {
    return this.also {
        // GlobalScope keeps the delete alive after the caller returns.
        GlobalScope.launch(Dispatchers.IO) {
            delay(deleteDelayMilli)
            try {
                it.delete()
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }
}

private fun File.createResizedBitmap(width: Int, height: Int = width): Bitmap {
    return try {
        // onlyScaleDown keeps smaller images at their size; centerCrop fills the square, so a
        // 1280x960 source scales to about 853x640 and loses its sides to become 640x640.
        Picasso.get().load(this).resize(width, height).onlyScaleDown().centerCrop().get()
    } catch (e: IOException) {
        // when it failed to process the asset file, it produce blank bitmap instead
        Timber.e(e)
        // Only IOException is caught; other failures propagate.
        return Bitmap.createBitmap(width, height, /*config*/ Bitmap.Config.ARGB_8888)
    }

}

private const val FULL_SIZE = 640
private const val THUMBNAIL_SIZE = 320
private const val FULL_SIZE_IMAGE_NAME = "image_and_full.jpg"
private const val THUMBNAIL_IMAGE_NAME = "image_and_thumb.jpg"
