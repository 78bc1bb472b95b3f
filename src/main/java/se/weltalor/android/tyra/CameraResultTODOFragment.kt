/*
 * Loads a picture from a content uri, shows it, lets the user turn it in quarter turns and, on
 * save, crops its centre square. The bitmap field is the state these steps share: loadPicture
 * fills it off the main thread, rotate replaces it with a turned copy and save reads it, so rotate
 * and save do nothing until a load has produced a picture. isFromDialog must be set before the
 * view is created, because onViewCreated reads it to hide the camera and library buttons. save
 * reads it too, to choose between writing a JPEG to the cache and posting its path as a fragment
 * result, or handing the bitmap to the host activity. Background work runs in the view lifecycle
 * scope, so it is cancelled with the view, and onDestroyView drops the view references that the
 * coroutines reach through safe calls.
 */
package se.weltalor.android.tyra

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Shows a taken or picked picture and crops it to a square (for profile and child pictures). The
 * result goes to the host activity through [GoToModule], or, when opened from
 * [CropImageFullScreenDialog], as a file path under [CropImageFullScreenDialog.URI_KEY].
 */
class CameraResultTODOFragment : Fragment(R.layout.fragment_camera_result) {

    /**
     * Implemented by the activities that open this screen.
     */
    interface GoToModule {
        /**
         * Receives the cropped square when the screen is not in dialog mode; save passes a new
         * bitmap of at most MAX_RESULT_SIZE on each side.
         */
        fun sendCameraResultBackToFragment(takenPic: Bitmap?)
        /**
         * Both retake calls get picWhereFrom, which is an empty string, never null, when no origin
         * argument was given.
         */
        fun goToCameraPermissionCheckFrCrop(whereFr: String?)
        fun goToCheckLibPermissionCheckFrCrop(whereFr: String)
    }

    companion object {
        /**
         * Argument keys; ARG_URI holds a Uri from the first factory and any Parcelable from the
         * second.
         */
        private const val ARG_URI = "CameraResultTODOFragment.uri"
        private const val ARG_TIME = "CameraResultTODOFragment.time"
        private const val ARG_WHERE_FROM = "CameraResultTODOFragment.where_from"
        private const val ARG_ALBUM_ID = "CameraResultTODOFragment.album_id"
        private const val ARG_POST_ID = "CameraResultTODOFragment.post_id"

        /** Largest side of the loaded picture, and of the cropped result. */
        private const val MAX_LOAD_SIZE = 2048
        private const val MAX_RESULT_SIZE = 1024

        /**
         * @param selectedImage the picture to crop
         * @param time the temp file name of a camera picture ("0" for the library)
         * @param picWhereFr which screen the picture is for
         */
        @JvmStatic
        fun newInstance(selectedImage: Uri, time: String, picWhereFr: String) = CameraResultTODOFragment().apply {
            // time and picWhereFrom are read back through the getters below, which supply
            // fallbacks when a key is missing.
            arguments = bundleOf(ARG_URI to selectedImage, ARG_TIME to time, ARG_WHERE_FROM to picWhereFr)
        }

        @JvmStatic
        fun newInstance(uri: Parcelable, tuttiAlbumID: String?, postID: String?) = CameraResultTODOFragment().apply {
            // The uri is stored as a Parcelable; onViewCreated loads it only when it is in fact a
            // Uri, otherwise the screen stays empty.
            arguments = bundleOf(ARG_URI to uri, ARG_ALBUM_ID to tuttiAlbumID, ARG_POST_ID to postID)
        }
    }

    /** True when the screen runs inside [CropImageFullScreenDialog]. */
    var isFromDialog = false

    /**
     * The picture on screen, null until a load finishes or after a failed load.
     */
    private var bitmap: Bitmap? = null
    private var imageView: ImageView? = null
    private var progress: ProgressBar? = null

    private val picWhereFrom: String
        get() = arguments?.getString(ARG_WHERE_FROM) ?: ""

    /**
     * Without ARG_TIME each read gives the current milliseconds, so two saves in dialog mode write
     * to different file names.
     */
    private val time: String
        get() = arguments?.getString(ARG_TIME) ?: System.currentTimeMillis().toString()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imageView = view.findViewById(R.id.camera_result_image)
        progress = view.findViewById(R.id.camera_result_progress)

        val camera = view.findViewById<View>(R.id.camera_result_camera)
        val library = view.findViewById<View>(R.id.camera_result_library)
        // Retaking goes through the host activity, which only reaches a screen on its own stack.
        camera.isVisible = !isFromDialog
        library.isVisible = !isFromDialog
        // The safe cast makes both buttons do nothing when the host activity does not implement
        // GoToModule.
        camera.setOnClickListener {
            (activity as? GoToModule)?.goToCameraPermissionCheckFrCrop(picWhereFrom)
        }
        library.setOnClickListener {
            (activity as? GoToModule)?.goToCheckLibPermissionCheckFrCrop(picWhereFrom)
        }
        view.findViewById<View>(R.id.camera_result_rotate).setOnClickListener { rotate() }
        view.findViewById<View>(R.id.camera_result_save).setOnClickListener { save() }

        // The untyped, deprecated get lets one key serve both factories; the cast filters out
        // values that are not a Uri.
        @Suppress("DEPRECATION")
        (arguments?.get(ARG_URI) as? Uri)?.let { loadPicture(it) }
    }

    override fun onDestroyView() {
        imageView = null
        progress = null
        super.onDestroyView()
    }

    /**
     * A new picture taken or picked while this screen is open replaces the shown one.
     */
    fun updateFromNewPicInCrop(selectedImage: Uri) {
        // Storing the uri means a later view creation, for example after coming back from the back
        // stack, shows the new picture; with no view yet, onViewCreated will load it from the
        // arguments.
        arguments = (arguments ?: Bundle()).apply { putParcelable(ARG_URI, selectedImage) }
        if (view != null) loadPicture(selectedImage)
    }

    private fun loadPicture(uri: Uri) {
        // A detached fragment has no content resolver to read from, so nothing is loaded and the
        // spinner stays hidden.
        val context = context ?: return
        progress?.isVisible = true
        // Decoding runs on the IO dispatcher; the spinner, field and image are updated back on the
        // main thread once it returns.
        viewLifecycleOwner.lifecycleScope.launch {
            val loaded = withContext(Dispatchers.IO) {
                try {
                    decodeSampled(context.contentResolver, uri)
                } catch (e: Exception) {
                    // Any failure while opening or decoding is logged and yields null, which
                    // clears both the image and the bitmap, so rotate and save then do nothing.
                    Timber.e(e)
                    null
                }
            }
            progress?.isVisible = false
            bitmap = loaded
            imageView?.setImageBitmap(loaded)
        }
    }

    private fun decodeSampled(resolver: android.content.ContentResolver, uri: Uri): Bitmap? {
        // First pass reads only the width and height, allocating no pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        // Halves until the longer side fits: a 4000 by 3000 picture tries 4000 (over 2048), then
        // 2000, so it is decoded at sample 2, about 2000 by 1500. If the bounds could not be read,
        // the sizes are not positive and sample stays 1.
        while (max(bounds.outWidth, bounds.outHeight) / sample > MAX_LOAD_SIZE) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        // A second stream is opened because the bounds pass used up the first; null comes back
        // when the resolver gives no stream or the data cannot be decoded.
        return resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    }

    private fun rotate() {
        val current = bitmap ?: return
        // Each tap turns the current bitmap a further 90 degrees clockwise, swapping its width and
        // height; four taps bring back the first orientation.
        val matrix = Matrix().apply { postRotate(90f) }
        val rotated = Bitmap.createBitmap(current, 0, 0, current.width, current.height, matrix, true)
        bitmap = rotated
        imageView?.setImageBitmap(rotated)
    }

    /**
     * Crops the centre square of the picture, scaled down to at most [MAX_RESULT_SIZE].
     */
    private fun cropped(source: Bitmap): Bitmap {
        // Worked example: 1500 by 2000 gives side 1500, left 0 and top (2000 - 1500) / 2 = 250,
        // then size min(1500, 1024) = 1024, so the square is scaled down. An 800 by 600 picture
        // gives side 600, left 100, and is returned unscaled.
        val side = min(source.width, source.height)
        val square = Bitmap.createBitmap(source, (source.width - side) / 2, (source.height - side) / 2, side, side)
        val size = min(side, MAX_RESULT_SIZE)
        return if (size == side) square else Bitmap.createScaledBitmap(square, size, size, true)
    }

    private fun save() {
        val source = bitmap ?: return
        // Cropping happens on the main thread before the branch, so both delivery paths get the
        // same square.
        val result = cropped(source)
        if (isFromDialog) {
            // Without a context, neither a file nor a result is produced.
            val context = context ?: return
            progress?.isVisible = true
            viewLifecycleOwner.lifecycleScope.launch {
                val path = withContext(Dispatchers.IO) {
                    try {
                        // Removing a .jpg suffix keeps it from doubling: a time of 123.jpg gives
                        // crop_123.jpg. Saving again with the same time overwrites that file.
                        val file = File(context.cacheDir, "crop_${time.removeSuffix(".jpg")}.jpg")
                        FileOutputStream(file).use { result.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                        file.absolutePath
                    } catch (e: Exception) {
                        Timber.e(e)
                        // A failed write still posts the result, with a null path under URI_KEY.
                        null
                    }
                }
                progress?.isVisible = false
                // The result goes to the listener registered for REQUEST_KEY on this fragment's
                // parent fragment manager.
                setFragmentResult(
                    CropImageFullScreenDialog.REQUEST_KEY,
                    bundleOf(CropImageFullScreenDialog.URI_KEY to path)
                )
            }
        } else {
            (activity as? GoToModule)?.sendCameraResultBackToFragment(result)
        }
    }
}
