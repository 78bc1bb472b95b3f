/*
 * Downscales an image from a Uri or File with Picasso and suspends until Picasso reports back,
 * optionally also returning the scaled width and height. Each scaling call switches to the main
 * dispatcher and takes a shared mutex. It then starts collecting a shared flow before calling
 * Picasso, and awaits the first pair that the matching Target emits. The mutex keeps one load in
 * flight at a time, since both Targets are single shared objects feeding flows with no replay.
 * Bitmaps can also be compressed to a byte array off the main thread.
 */
package util

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import documentation.models.Resolution
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Held across the whole load-and-await of both downscale functions, so one caller's result is
 * never picked up by another caller's collector.
 */
private val scalingMutex = Mutex()

/**
 * With no replay, a result emitted before anyone collects is lost. The one-slot buffer with
 * DROP_OLDEST lets tryEmit succeed from the Picasso callback without suspending.
 */
internal val targetResponseFlow =
    MutableSharedFlow<Pair<Bitmap?, Exception?>>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

private val target = object : Target {
    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
        targetResponseFlow.tryEmit(bitmap to null)
    }

    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
        targetResponseFlow.tryEmit(null to e)
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        // Do nothing!
    }
}

internal val targetWithResolutionResponseFlow =
    MutableSharedFlow<Pair<Pair<Bitmap, Resolution>?, Exception?>>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

private val targetWithResolution = object : Target {
    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
        if (bitmap == null)
            targetWithResolutionResponseFlow.tryEmit(null to null)
        else {
            // This is the size after scaling, not the size of the source image.
            val resolution = Resolution(bitmap.width, bitmap.height)
            targetWithResolutionResponseFlow.tryEmit((bitmap to resolution) to null)
        }
    }

    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
        targetWithResolutionResponseFlow.tryEmit(null to e)
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        // Do nothing!
    }
}

suspend fun Uri.downScale(maxResolution: Int = 2000, orientation: Float? = null): Bitmap? =
    withContext(Dispatchers.Main.immediate) {
        scalingMutex.withLock {
            // UNDISPATCHED subscribes first() before Picasso starts, so a result delivered
            // immediately inside into() is still caught.
            val deferred = async(start = CoroutineStart.UNDISPATCHED) { targetResponseFlow.first() }

            val scaleDown = Picasso.get()
                .load(this@downScale)
                .resize(maxResolution, maxResolution)

            // RequestCreator methods modify the creator they are called on, so the rotation
            // applies even though the return value is dropped.
            orientation?.let { scaleDown.rotate(it) }

            scaleDown
                .centerInside()
                .onlyScaleDown()
                .into(target)

            val (bitmap, exception) = deferred.await()

            // A failure is rethrown to the caller. A success can still yield a null bitmap.
            exception?.let { throw it }

            bitmap
        }
    }

suspend fun Uri.downScaleWithResolution(
    maxResolution: Int = 2000,
    orientation: Float? = null
): Pair<Bitmap, Resolution>? = withContext(Dispatchers.Main.immediate) {
    scalingMutex.withLock {
        val deferred = async(start = CoroutineStart.UNDISPATCHED) { targetWithResolutionResponseFlow.first() }

        val scaleDown = Picasso.get()
            .load(this@downScaleWithResolution)
            .resize(maxResolution, maxResolution)

        orientation?.let {
            scaleDown.rotate(it)
        }

        scaleDown
            .centerInside()
            .onlyScaleDown()
            .into(targetWithResolution)

        val (bitmapWithResolution, exception) = deferred.await()

        exception?.let { throw it }

        bitmapWithResolution
    }
}

/**
 * Files default to a smaller 1280 bound and are never rotated.
 */
suspend fun File.downScale(maxResolution: Int = 1280): Bitmap? =
    Uri.fromFile(this).downScale(maxResolution)


suspend fun Bitmap.toByteArray(
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
    quality: Int = 100
): ByteArray =
    withContext(Dispatchers.Default) {
        val output = ByteArrayOutputStream()
        compress(format, quality, output)
        output.toByteArray()
    }
