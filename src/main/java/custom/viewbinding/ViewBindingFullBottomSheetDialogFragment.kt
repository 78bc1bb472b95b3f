package custom.viewbinding

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import se.weltalor.android.tyra.R
import util.setBottomSheetBehaviourState

/**
 * BottomSheetDialogFragment which is opened at full height.
 * Height at peek can be changed though,
 * @see [com.google.android.material.bottomsheet.BottomSheetBehavior.setPeekHeight]
 *
 * @param T the view binding refers to the view of the associated
 * layout file and is instantiated when onCreateView is called
 */
abstract class ViewBindingFullBottomSheetDialogFragment<T : ViewBinding> :
    ViewBindingBottomSheetDialogFragment<T>() {

    /**
     * Expands the bottom sheet to full height and sets draggable state.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the fragment's theme so subclasses can style the sheet.
        return BottomSheetDialog(requireContext(), theme).apply {
            // Runs when the dialog is shown, once the sheet container is in its view hierarchy.
            setOnShowListener { dialogInterface: DialogInterface ->
                val bottomSheetDialog = dialogInterface as BottomSheetDialog
                val bottomSheet = bottomSheetDialog.findViewById<View?>(
                    R.id.design_bottom_sheet
                )

                // Without the container the sheet keeps its default collapsed, wrap-height layout.
                if (bottomSheet != null) {
                    BottomSheetBehavior.from(bottomSheet).apply{
                        // Height is set before expanding so the expanded state spans the full
                        // height.
                        setupFullHeight(bottomSheet)

                        // Expand the sheet to full height, COLLAPSED is default
                        setState(BottomSheetBehavior.STATE_EXPANDED)

                        // Sets draggable state of BottomSheet, true by default
                        setDraggable(this@ViewBindingFullBottomSheetDialogFragment.isDraggable)
                    }
                }
            }
        }
    }

    /**
     * Default draggable state of BottomSheet is true
     */
    open val isDraggable = true // Use "open" to make it changeable in sub-classes

    /**
     * Expands the bottom sheet to full height with inflated views
     */
    private fun setupFullHeight(bottomSheet: View) {
        // Modified in place and assigned back, because assigning the params requests a new layout.
        val layoutParams = bottomSheet.layoutParams

        // Expand fully (MATCH_PARENT is the value)
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }

    /**
     * Sets the bottom sheet behaviour state once the view is created
     */
    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Calls super first so the view exists before the behaviour state is applied.
        super.onViewCreated(view, savedInstanceState)
        setBottomSheetBehaviourState()
    }
}
