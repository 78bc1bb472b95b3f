/*
 * Shows a full-screen dialog that previews an image from a URI, optionally lets the user turn it
 * in 90-degree steps, and reports approve or cancel as a fragment result under REQUEST_KEY. The
 * rotation flow drives both the preview, which Picasso reloads on each change, and the approve
 * path. An unrotated approval returns at once. A rotated one reloads the full bitmap into
 * imageTarget, which hands it to saveImage to write a cached PNG and return its FileProvider URI.
 * While that runs, isInProgress shows the progress bar and blocks clicks.
 */
package dialogs

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import custom.viewbinding.ViewBindingDialogFragment
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.MutableStateFlow
import se.weltalor.android.tyra.databinding.DialogImageApproveBinding
import timber.log.Timber
import util.ErrorUtils
import util.SnackColor
import util.createSnackData
import util.showSnackBar

class DialogImageRotateApprove : ViewBindingDialogFragment<DialogImageApproveBinding>(), View.OnClickListener {

    /**
     * Required argument. A missing or non-Uri value throws IllegalArgumentException with the key
     * name when the preview first loads.
     */
    private val imageUri by lazy {
        arguments?.get(URI) as? Uri ?: throw IllegalArgumentException(URI)
    }

    /**
     * Read as a Boolean under ROTATED, though the result bundle reuses that key for an Int. If
     * absent, it is false.
     */
    private val showRotated: Boolean by lazy {
        (arguments?.get(ROTATED) as? Boolean) ?: false
    }

    /**
     * Degrees applied to the image, kept to multiples of 90 from -270 to 270. 0 means unchanged.
     */
    private val rotation = MutableStateFlow(0)

    /**
     * Set when a rotated approval starts and cleared on load or save failure. While it is true,
     * onClick ignores every button.
     */
    private val isInProgress = MutableStateFlow(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        safeBinding = DialogImageApproveBinding.inflate(inflater, container, false)
        return safeBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imageHandling()
        binding.approve.setOnClickListener(this)
        binding.cancel.setOnClickListener(this)
        // Only the three-argument newInstance passes ROTATED as true, so the single-URI dialog
        // never wires the rotate buttons.
        if (showRotated) {
            binding.rotateLeft.isVisible = true
            binding.rotateRight.isVisible = true
            binding.rotateLeft.setOnClickListener(this)
            binding.rotateRight.setOnClickListener(this)
        }
    }

    private fun imageHandling() {
        lifecycleScope.launch {
            // StateFlow replays its current value, so the first collection draws the image at 0
            // degrees. Each later rotation reloads it, fitted inside the view.
            rotation.collect { rotate ->
                Timber.d(rotate.toString())
                Picasso.get().load(imageUri).rotate(rotate.toFloat()).fit().centerInside().into(binding.image)
            }
        }
        isInProgress.asLiveData().observe(this) {
            if (it != null){
                binding.progressBar.isVisible = it
            }
        }
    }

    /**
     * Kept in a field so it stays strongly reachable during the load, since Picasso holds Targets
     * weakly.
     */
    private val imageTarget = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            saveImage(bitmap)
        }

        // Clears the busy flag so the buttons respond again, then shows a generic red snackbar.
        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            Timber.e(e)
            isInProgress.value = false
            showSnackBar(
                createSnackData(
                    context = requireContext(),
                    snackColor = SnackColor.Red,
                    message = ErrorUtils.getErrorMsg(context = requireContext(), e = null),
                )
            )
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

    }

    /**
     * Called on the main thread from the Target. File work moves to IO, and the result goes back
     * on Main.
     */
    private fun saveImage(bitmap: Bitmap?) {
        if (bitmap != null) {
            //Save File at IO and return to UI
            lifecycleScope.launch(Dispatchers.IO) {
                val uri: Uri = try {
                    //Save image
                    val cachePath = File(requireContext().applicationContext.cacheDir, "images")
                    // Returns false when the folder already exists, which is harmless here.
                    cachePath.mkdir()
                    // A unique temp name per approval keeps earlier saved images from being
                    // overwritten.
                    val file = File.createTempFile("noteImage", ".png", cachePath)
                    FileOutputStream(file).use { fileOutputStream ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                    }
                    // Throws if no provider with this authority covers the file, which lands in
                    // the catch below.
                    FileProvider.getUriForFile(
                        requireContext(), requireContext().packageName + ".fileprovider", file
                    )
                } catch (e: Exception) {
                    Timber.e(e)
                    // A StateFlow value may be set off the main thread, so the flag is cleared
                    // here directly.
                    isInProgress.value = false
                    // Throws CancellationException if the lifecycle scope was cancelled, which
                    // skips the snackbar for a destroyed fragment.
                    yield()
                    withContext(Dispatchers.Main) {
                        // requireContext can still throw if the fragment detached meanwhile, so
                        // that case is only logged.
                        try {
                            showSnackBar(
                                createSnackData(
                                    context = requireContext(),
                                    snackColor = SnackColor.Red,
                                    message = ErrorUtils.getErrorMsg(
                                        context = requireContext(),
                                        e = null
                                    ),
                                )
                            )
                        } catch (e: Exception) {
                            Timber.w(e)
                        }
                    }
                    return@launch
                }
                //Return result to UI
                withContext(Dispatchers.Main) {
                    // Example: two rotateRight taps send ROTATED -180 together with the new file
                    // URI.
                    setFragmentResult(
                        REQUEST_KEY, bundleOf(
                            APPROVED to true,
                            ROTATED to rotation.value,
                            URI to uri,
                        )
                    )
                    dismiss()
                }
            }
        } else {
            // A null bitmap is treated like a failed load.
            isInProgress.value = false
            showSnackBar(
                createSnackData(
                    context = requireContext(),
                    snackColor = SnackColor.Red,
                    message = ErrorUtils.getErrorMsg(context = requireContext(), e = null),
                )
            )
        }
    }

    override fun onClick(view: View?) {
        if (!isInProgress.value) {
            when (view) {
                binding.approve -> {
                    // An unrotated approval keeps the original URI, so nothing is written and
                    // ROTATED is left out of the result.
                    if (rotation.value == 0) {
                        setFragmentResult(
                            REQUEST_KEY, bundleOf(
                                APPROVED to true,
                            )
                        )
                        dismiss()
                    } else {
                        isInProgress.value = true
                        // Loads without fit, so the saved bitmap keeps its decoded size rather
                        // than the view's. Completion arrives in imageTarget.
                        Picasso.get().load(imageUri).rotate(rotation.value.toFloat()).into(imageTarget)
                    }
                }
                binding.cancel -> {
                    setFragmentResult(
                        REQUEST_KEY, bundleOf(
                            APPROVED to false,
                        )
                    )
                    dismiss()
                }

                binding.rotateLeft -> {
                    val rotation = rotation.value + 90
                    // Adds 90 and wraps 360 to 0, giving 0, 90, 180, 270, 0.
                    this.rotation.value = if (rotation < 360) rotation else 0
                }
                binding.rotateRight -> {
                    val rotation = rotation.value - 90
                    // Subtracts 90 and wraps -360 to 0, giving 0, -90, -180, -270, 0. Mixing
                    // directions steps back toward 0, so 90 followed by this gives 0.
                    this.rotation.value = if (rotation > -360) rotation else 0
                }
            }
        }
    }

    companion object {
        const val APPROVED = "DialogImageApprove.APPROVED"
        const val ROTATED = "DialogImageApprove.ROTATED"
        const val TAG = "DialogImageApprove.TAG"
        const val URI = "DialogImageApprove.URI"
        const val REQUEST_KEY = "DialogImageApprove.REQUEST_KEY"

        /**
         * Returns the dialog unshown and without rotate controls. The caller must show it and
         * listen for REQUEST_KEY.
         */
        fun newInstance(
            image: Uri
        ): DialogImageRotateApprove {
            return DialogImageRotateApprove().apply {
                arguments = bundleOf(
                    URI to image,
                )
            }
        }

        /**
         * Shows the dialog with rotation enabled and turns its result into callback(approved,
         * rotation or null, uri).
         */
        fun newInstance(
            parent: Fragment, image: Uri, callback: (Boolean, Int?, Uri) -> Unit
        ): DialogImageRotateApprove {
            val fragment = DialogImageRotateApprove().apply {
                arguments = bundleOf(
                    URI to image,
                    ROTATED to true,
                )
            }
            fragment.show(parent.parentFragmentManager, TAG)
            // Both result extensions act on the dialog's parentFragmentManager, so the dialog's
            // own setFragmentResult reaches this listener.
            fragment.setFragmentResultListener(REQUEST_KEY) { _, bundle ->
                if (bundle.getBoolean(APPROVED, false)) {
                    // getInt defaults to 0 when ROTATED is absent, which is the unrotated approval
                    // case.
                    val rotate = bundle.getInt(ROTATED)
                    if (rotate == 0){
                        callback(true, null, image)
                    } else {
                        val imageUri = bundle.getParcelable<Uri>(URI)
                        // Falls back to the original URI if the bundle has none.
                        callback(true, rotate, imageUri ?: image)
                    }
                } else {
                    // On cancel, the callback still receives the original URI.
                    callback(false, null, image)
                }
            }
            return fragment
        }
    }

}
