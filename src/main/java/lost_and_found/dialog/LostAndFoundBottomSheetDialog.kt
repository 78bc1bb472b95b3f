/*
 * Shows a bottom sheet for a lost-and-found photo: take one with the camera, pick one from the
 * gallery or remove the attached one. The host context must implement GoToModule. It is captured
 * in onAttach and cleared in onDetach, so the camera and gallery clicks reach the host only while
 * the sheet is attached. The has-image flag travels through the arguments bundle from newInstance
 * to onCreate. onCreate runs before onCreateView, so the flag is already set when the remove
 * button's visibility is decided.
 */
package lost_and_found.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import lost_and_found.screens.add.LostAndFoundAddFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.LostAndFoundBottomSheetDialogBinding

class LostAndFoundBottomSheetDialog: BottomSheetDialogFragment() {
    /**
     * Set in onAttach and nulled in onDetach; the safe calls make clicks after detach do nothing.
     */
    private var goToModule: GoToModule? = null

    /**
     * Stays false when no arguments were supplied, which hides the remove button.
     */
    private var hasImage = false

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Rethrown with a message naming the required interface, so a host without it fails as
            // soon as the sheet is attached.
            goToModule = context as GoToModule
        } catch (e: ClassCastException) {
            throw ClassCastException(
                "$context must implement add.lost.and.found.fragment.GoToModule",
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        goToModule = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         // A missing bundle keeps the default of false.
         arguments?.let {
            hasImage = it.getBoolean(HAS_IMAGE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.lost_and_found_bottom_sheet_dialog, container, false)
        val binding = LostAndFoundBottomSheetDialogBinding.bind(root)

        // Both photo actions hand the same module key to the host and then close the sheet.
        binding.lostAndFoundBtnAddPhotoCamera.setOnClickListener {
            goToModule?.openLnfCamera(LOST_AND_FOUND_STRING)
            dismiss()
        }

        binding.lostAndFoundBtnAddPhotoGallery.setOnClickListener {
            goToModule?.openLnfImageLibrary(LOST_AND_FOUND_STRING, 0)
            dismiss()
        }

        // The remove option is only offered when a photo is already attached
        if (hasImage) {
            with(binding.lostAndFoundBtnRemovePhoto) {
                visibility = View.VISIBLE
                // Removing the photo relies on the target fragment being a
                // LostAndFoundAddFragment; any other target throws a ClassCastException when the
                // button is clicked.
                setOnClickListener {
                    (targetFragment as LostAndFoundAddFragment).setPhotoNull()
                    dismiss()
                }
            }
        } else {
            binding.lostAndFoundBtnRemovePhoto.visibility = View.GONE
        }

        return root
    }

    interface GoToModule {
        fun openLnfCamera(module : String)

        fun openLnfImageLibrary(module : String, imageCount : Int)
    }

    companion object {
        private const val LOST_AND_FOUND_STRING = "lost_and_found"
        const val HAS_IMAGE = "has_image"

        /**
         * Stores the flag under HAS_IMAGE, the same key onCreate reads back.
         */
        fun newInstance(hasImage: Boolean) =
            LostAndFoundBottomSheetDialog().apply {
                arguments = Bundle().apply {
                    putBoolean(HAS_IMAGE, hasImage)
                }
            }
    }
}
