/*
 * Shows a bottom sheet that previews a PDF or an image and, for media that may be changed, offers
 * delete, edit and crop actions. The companion factories put the media and mode flags into the
 * arguments, and the lazy properties read them back. On view creation, initViews picks which
 * buttons are visible and loads the preview, then initListeners routes every button to onClick.
 * Delete, edit and each crop ratio send a modified copy of the EditFile under
 * "EditFile.TAGrequestKey" and dismiss the sheet. The crop button only toggles the layout state.
 */
package events.shared.media

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import java.io.File
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogEditFileBinding
import util.ErrorUtils
import util.SnackColor
import util.createSnackData
import util.loadImage
import util.showSnackBar

class EditFileDialog : ViewBindingBottomSheetDialogFragment<DialogEditFileBinding>(), View.OnClickListener {
    /**
     * Each argument is read on first use and throws IllegalArgumentException naming its key if
     * absent. showDownloadedPdf stores no EditFile or isImage, so in that mode the code reached
     * from initViews reads only file and isShowPdf.
     */
    private val origFile: EditFile by lazy { requireNotNull(arguments?.get("EditFile.TAGmedia") as? EditFile) { "EditFile.TAGmedia" } }
    private val file: File by lazy { requireNotNull(arguments?.get(FILE) as? File) { FILE } }
    private val isImage: Boolean by lazy { requireNotNull(arguments?.get(IS_IMAGE) as? Boolean) { IS_IMAGE } }
    private val isShowPdf: Boolean by lazy { requireNotNull(arguments?.get(IS_SHOW_PDF) as? Boolean) { IS_SHOW_PDF } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Runs once the sheet is shown and its view exists. It stretches the sheet to full height,
        // expands it and disables dragging, so a swipe cannot collapse it.
        dialog.setOnShowListener { dialogInterface ->
            val d = (dialogInterface as BottomSheetDialog)
            val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                setupFullHeight(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isDraggable = false
            }
        }
        return dialog
    }

    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // The params are assigned back so the view picks up the new height.
        bottomSheet.layoutParams = layoutParams
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setSafeBinding(DialogEditFileBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initListeners()
    }

    private fun initViews() {
        // Downloaded-PDF mode is checked first and hides every action, because it has no EditFile
        // to act on.
        if (isShowPdf) {
            binding.deleteButton.isGone = true
            binding.editButton.isGone = true
            binding.cropButton.isGone = true
            binding.cropLandscapeButton.isGone = true
            binding.pdfView.isVisible = true
            showPdf()
        } else {
            binding.image.isVisible = isImage
            // Exactly one of the image view and the PDF view is visible.
            binding.pdfView.isVisible = !binding.image.isVisible
            // Media flagged show is view-only, so all actions are hidden.
            if (origFile.show) {
                binding.deleteButton.isGone = true
                binding.editButton.isGone = true
                binding.cropButton.isGone = true
                binding.cropLandscapeButton.isGone = true
            } else {
                // Only local files can be edited or cropped
                if (origFile.uri?.scheme == "file" || origFile.uri?.scheme == "content") {
                    binding.deleteButton.isVisible = true
                    binding.editButton.isVisible = true
                    binding.cropButton.isVisible = true
                    binding.cropLandscapeButton.isGone = true
                } else {
                    binding.deleteButton.isVisible = true
                    binding.editButton.isGone = true
                    binding.cropButton.isGone = true
                    binding.cropLandscapeButton.isGone = true
                }
            }
            // For example, editImage passes isImage true and the URI goes to the image view;
            // editPdf passes false and the same URI is rendered as a PDF.
            if (isImage) {
                showImage()
            } else {
                showUnsavedPdf()
            }
        }
    }

    private fun showUnsavedPdf() {
        // Inside the apply block below, this refers to the configurator, so fragment keeps a
        // reference to the dialog for context and the snackbar.
        val fragment = this

        binding.pdfView.fromUri(origFile.uri).apply {
            onLoad {
                // The progress bar is hidden on both success and failure.
                binding.progressBar.isGone = true
            }
            onError { e ->
                binding.progressBar.isGone = true
                fragment.showSnackBar(createSnackData(fragment.requireContext(), SnackColor.Red, ErrorUtils.getErrorMsg(fragment.requireContext(), null, e.message)))
            }
        }.load()
    }

    private fun showPdf() {
        val fragment = this

        binding.pdfView.fromFile(file).apply {
            onLoad {
                binding.progressBar.isGone = true
            }
            onError { e ->
                binding.progressBar.isGone = true
                fragment.showSnackBar(createSnackData(fragment.requireContext(), SnackColor.Red, ErrorUtils.getErrorMsg(fragment.requireContext(), null, e.message)))
                // When the downloaded file fails to render, it is removed from disk after the
                // error is shown.
                file.delete()
            }
        }.load()
    }

    private fun showImage() {
        // With no URI, the image view is left empty.
        origFile.uri?.let { uri ->
            binding.image.loadImage(uri, null, false, R.color.black)
        }
    }

    private fun initListeners() {
        binding.deleteButton.setOnClickListener(this@EditFileDialog)
        binding.editButton.setOnClickListener(this@EditFileDialog)
        binding.cropButton.setOnClickListener(this@EditFileDialog)
        binding.cropLandscapeButton.setOnClickListener(this@EditFileDialog)
        binding.cropSquareButton.setOnClickListener(this@EditFileDialog)
        binding.cropPortraitButton.setOnClickListener(this@EditFileDialog)
    }

    override fun onClick(v: View) {
        when (v) {
            binding.deleteButton -> {
                // Delete and edit set both flags explicitly, so the receiver can tell the two
                // actions apart by the flags alone.
                setFragmentResult("EditFile.TAGrequestKey", bundleOf("EditFile.TAGmedia" to origFile.copy(delete = true, edit = false)))
                dismiss()
            }
            binding.editButton -> {
                setFragmentResult("EditFile.TAGrequestKey", bundleOf("EditFile.TAGmedia" to origFile.copy(delete = false, edit = true)))
                dismiss()
            }
            binding.cropButton -> {
                // Toggles the layout between its start and end states. No result is sent and the
                // sheet stays open.
                binding.root.transitionToState(if (binding.root.currentState == R.id.start) R.id.end else R.id.start)
            }
            binding.cropSquareButton -> cropAction(EditFile.CropRatio.SQUARE)
            binding.cropPortraitButton -> cropAction(EditFile.CropRatio.PORTRAIT)
            binding.cropLandscapeButton -> cropAction(EditFile.CropRatio.LANDSCAPE)
        }
    }

    private fun cropAction(cropRatio: EditFile.CropRatio) {
        // Only crop is replaced; delete and edit keep whatever values origFile already had.
        setFragmentResult("EditFile.TAGrequestKey", bundleOf("EditFile.TAGmedia" to origFile.copy(crop = cropRatio)))
        dismiss()
    }

    companion object {
        const val TAG = "EditFileDialog.TAG"
        private const val FILE = "EditFileDialog.TAGfile"
        private const val IS_IMAGE = "EditFileDialog.TAGisImage"
        private const val IS_SHOW_PDF = "EditFileDialog.TAGisShowPdf"

        /**
         * Every factory shows the sheet on the owner's parentFragmentManager. A result is
         * delivered only to a listener for "EditFile.TAGrequestKey" registered on that same
         * manager.
         */
        fun showDownloadedPdf(owner: Fragment, file: File) = EditFileDialog().apply {
            arguments = bundleOf(FILE to file,
                IS_SHOW_PDF to true)
            show(owner.parentFragmentManager, TAG)
        }

        /**
         * editPdf and editImage differ only in the IS_IMAGE flag, which selects the preview path
         * in initViews.
         */
        fun editPdf(owner: Fragment, file: EditFile) = EditFileDialog().apply {
            arguments = bundleOf("EditFile.TAGmedia" to file,
                IS_IMAGE to false,
                IS_SHOW_PDF to false)
            show(owner.parentFragmentManager, TAG)
        }

        fun editImage(owner: Fragment, file: EditFile) = EditFileDialog().apply {
            arguments = bundleOf("EditFile.TAGmedia" to file,
                IS_IMAGE to true,
                IS_SHOW_PDF to false)
            show(owner.parentFragmentManager, TAG)
        }
    }
}
