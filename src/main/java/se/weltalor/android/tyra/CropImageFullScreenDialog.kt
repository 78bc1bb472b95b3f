package se.weltalor.android.tyra

import android.net.Uri
import android.os.Parcelable
import android.view.View
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener

// This class represents the full screen dialog for cropping an image.
class CropImageFullScreenDialog: DialogFragment(R.layout.frame_layout) {
    companion object {
        const val URI_KEY = "CropImageFullScreenDialog.uri_key"
        /**
         * The same key names the result from the cropping child and the result this dialog
         * forwards to its caller.
         */
        const val REQUEST_KEY = "CropImageFullScreenDialog.request_key"
        const val TAG = "CropImageFullScreenDialog.TAG"

        // Displays the full screen dialog
        fun show(
            owner: Fragment,
            uri: Uri,
        ): CropImageFullScreenDialog {
            val dialog = CropImageFullScreenDialog()
            // The URI goes in the arguments rather than a field, so it is restored along with the
            // fragment.
            dialog.arguments = bundleOf(URI_KEY to uri)
            // Shown on the owner's parent manager, which is where setFragmentResult below
            // delivers, so the owner can listen with REQUEST_KEY.
            dialog.show(owner.parentFragmentManager, TAG)
            return dialog
        }
    }

    // Called when the fragment is first created. Sets the dialog's style.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_FRAME,
            android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen,
        )
    }

    // Called after the view has been created. Loads the CameraResultTODOFragment.
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        loadCameraResultTODOFragment()
    }

    // Loads the CameraResultTODOFragment for cropping the image.
    private fun loadCameraResultTODOFragment() {
        // show() always sets this argument, so a missing URI means the dialog was built another
        // way.
        val args =
            arguments?.get(URI_KEY) as? Parcelable ?: throw IllegalStateException()
        val existing =
            childFragmentManager.findFragmentById(R.id.frame_root) as? CameraResultTODOFragment
        val fragment =
            existing ?: CameraResultTODOFragment.newInstance(
                uri = args,
                tuttiAlbumID = null,
                postID = null,
            )
        // Set before the commit, so the flag is in place before the child runs.
        fragment.isFromDialog = true
        if (existing == null) {
            childFragmentManager
                .beginTransaction()
                .add(
                    R.id.frame_root,
                    fragment,
                ).commit()
        }

        // Listen for result from the CameraResultTODOFragment
        fragment.setFragmentResultListener(REQUEST_KEY) { _, bundle ->
            // Pass the result back to the original fragment
            setFragmentResult(
                requestKey = REQUEST_KEY,
                result =
                    bundleOf(
                        URI_KEY to bundle.getString(URI_KEY),
                    ),
            )

            // The forwarded URI can be null if the child's bundle holds no string under URI_KEY.
            dismiss()
        }
    }
}
