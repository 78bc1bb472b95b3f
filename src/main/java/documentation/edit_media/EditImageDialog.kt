/*
 * Shows a full-height bottom sheet that previews one image and offers delete, edit, or a choice of
 * crop ratio. The companion's editImage puts the EditMedia into the arguments and shows the sheet;
 * orgMedia reads it back lazily. Each final choice posts a copy of that media, with original set
 * to it and one action field set, as a fragment result under EditMedia.REQUEST_KEY, then
 * dismisses. The crop button does not finish; it only switches the root layout between its start
 * and end states.
 */
package documentation.edit_media

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogEditImageBinding
import util.loadImage

class EditImageDialog : ViewBindingBottomSheetDialogFragment<DialogEditImageBinding>(), View.OnClickListener {

    /**
     * Resolved on first use, so arguments must already hold an EditMedia under EditMedia.MEDIA; a
     * missing or differently typed value throws with the key as its message.
     */
    private val orgMedia: EditMedia by lazy {
        arguments?.get(EditMedia.MEDIA) as? EditMedia ?: throw IllegalArgumentException(EditMedia.MEDIA)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is built, which is why it sits in onCreate
        // rather than onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.FullScreenBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)

        // The sheet's container view is only found once the dialog is showing, so sizing and state
        // are applied in the show listener.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)

                setupFullHeight(it)

                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // Combined with STATE_EXPANDED, this keeps the sheet fully open, because the user
                // cannot drag it down.
                behavior.isDraggable = false
            }
        }

        return dialog
    }

    /**
     * Reassigning layoutParams makes the view request a new layout with the MATCH_PARENT height;
     * only mutating the object would not.
     */
    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setSafeBinding(DialogEditImageBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.image.loadImage(orgMedia.uri, null, false, R.color.black)

        initListeners()
    }

    private fun initListeners() {
        binding.run {
            deleteButton.setOnClickListener(this@EditImageDialog)
            editButton.setOnClickListener(this@EditImageDialog)
            cropButton.setOnClickListener(this@EditImageDialog)
            cropLandscapeButton.setOnClickListener(this@EditImageDialog)
            cropSquareButton.setOnClickListener(this@EditImageDialog)
            cropPortraitButton.setOnClickListener(this@EditImageDialog)
            cropButton.setOnClickListener(this@EditImageDialog)
        }
    }

    /**
     * Branches match by view identity against the bound buttons; a view that matches none does
     * nothing.
     */
    override fun onClick(view: View) {
        binding.run {
            when (view) {
                deleteButton -> {
                    // The copy keeps id, uri, origin and mediaType, and sets original to the
                    // received media, so the listener gets the media it sent plus the requested
                    // action.
                    setFragmentResult(
                        EditMedia.REQUEST_KEY,
                        bundleOf(EditMedia.MEDIA to orgMedia.copy(original = orgMedia, delete = true))
                    )

                    dismiss()
                }

                editButton -> {
                    setFragmentResult(
                        EditMedia.REQUEST_KEY,
                        bundleOf(EditMedia.MEDIA to orgMedia.copy(original = orgMedia, edit = true))
                    )

                    dismiss()
                }

                cropButton -> {
                    // A toggle: from R.id.start it goes to R.id.end, and from any other state,
                    // including R.id.end, it goes back to R.id.start.
                    val nextState =
                        if (root.currentState == R.id.start)
                            R.id.end
                        else
                            R.id.start

                    root.transitionToState(nextState)
                }

                cropSquareButton -> {
                    cropAction(EditMedia.CropRatio.SQUARE)
                }

                cropPortraitButton -> {
                    cropAction(EditMedia.CropRatio.PORTRAIT)
                }

                cropLandscapeButton -> {
                    cropAction(EditMedia.CropRatio.LANDSCAPE)
                }
            }
        }
    }

    /**
     * For example, SQUARE sends a copy with crop = SQUARE (aspect 1:1), with delete and edit
     * unchanged, and then closes the sheet.
     */
    private fun cropAction(cropRatio: EditMedia.CropRatio) {
        setFragmentResult(
            EditMedia.REQUEST_KEY,
            bundleOf(EditMedia.MEDIA to orgMedia.copy(original = orgMedia, crop = cropRatio))
        )

        dismiss()
    }

    companion object {
        const val TAG = "EditImageDialog.TAG"

        /**
         * The listener must register for EditMedia.REQUEST_KEY to receive the result.
         */
        fun editImage(owner: Fragment, media: EditMedia): EditImageDialog =
            EditImageDialog()
                .apply {
                    arguments = bundleOf(EditMedia.MEDIA to media)
                    show(owner.parentFragmentManager, TAG)
                }
    }
}
