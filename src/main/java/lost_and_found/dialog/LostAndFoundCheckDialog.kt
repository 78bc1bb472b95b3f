/*
 * Shows a yes/cancel alert whose title, message, positive label and item come from the arguments
 * bundle. The positive action depends on the target fragment's type and request code. Each
 * argument is read lazily on first use and throws IllegalArgumentException naming its key if it is
 * missing or of the wrong type. onCreateDialog builds the alert with empty button handlers, and
 * onResume attaches the real ones once the buttons exist. Confirming either makes
 * LostAndFoundAddFragment leave without uploading, or asks LostAndFoundFragment to edit, delete or
 * change the state of the item.
 */
package lost_and_found.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import lost_and_found.screens.add.LostAndFoundAddFragment
import lost_and_found.screens.lnf.LostAndFoundFragment
import model.LostAndFoundSubClass
import se.weltalor.android.tyra.R

class LostAndFoundCheckDialog : DialogFragment() {

    /**
     * Read when onCreateDialog first needs it; a missing or non-String value throws with the key
     * as its message.
     */
    private val title: String by lazy {
        arguments?.get(TITLE) as? String ?: throw IllegalArgumentException(TITLE)
    }

    private val msg: String by lazy {
        arguments?.get(MSG) as? String ?: throw IllegalArgumentException(MSG)
    }

    private val postiveButton: String by lazy {
        arguments?.get(POSITIVE_BUTTON) as? String ?: throw IllegalArgumentException(
            POSITIVE_BUTTON
        )
    }
    /**
     * Read only when a LostAndFoundFragment action runs, so a dialog built with a null item still
     * shows but throws on that path.
     */
    private val item: LostAndFoundSubClass by lazy {
        arguments?.get(ITEM) as? LostAndFoundSubClass ?: throw IllegalArgumentException(
            ITEM
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Null listeners are placeholders; the real handlers are set in onResume, because
        // AlertDialog buttons exist only after the dialog is shown.
        val builder = AlertDialog.Builder(activity, R.style.MyDialogTheme)
            .setTitle(title)
            .setPositiveButton(postiveButton, null)
            .setNegativeButton(R.string.tyra_cancel, null)
            .setMessage(msg)

        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.lost_and_found_dialog_rounded_corners)
        val dialog = builder.create()
        // The window can be null, hence the safe call before applying the rounded background.
        dialog.window?.setBackgroundDrawable(drawable)

        return dialog
    }

    override fun onResume() {
        super.onResume()

        // The cast holds because onCreateDialog always returns an AlertDialog.
        val dialog = getDialog() as AlertDialog
        val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        positiveButton.setOnClickListener {
            fragmentManager
            // If the target is neither fragment type, the click does nothing and the dialog stays
            // open.
            when (targetFragment) {
                is LostAndFoundAddFragment -> {
                    (targetFragment as LostAndFoundAddFragment).goBackWithoutUploading()
                    dialog.dismiss()
                }
                is LostAndFoundFragment -> {
                    // The request code tells which action the dialog confirms
                    when(targetRequestCode) {
                        // For example, a target request code of 2 routes to deleteItem, and 1
                        // opens the add/edit screen for the item through the fragment's
                        // goToModule.
                        EDIT_DIALOG_REQUEST_CODE -> {
                            val goToModule = (targetFragment as LostAndFoundFragment).goToModule
                            goToModule?.goToLostAndFoundAddEditFragment(item)
                        }
                        DELETE_DIALOG_REQUEST_CODE -> {
                            (targetFragment as LostAndFoundFragment).deleteItem(item)
                        }
                        // Retrieve and reset make the same changeState call with the item.
                        RETRIEVE_DIALOG_REQUEST_CODE -> {
                            (targetFragment as LostAndFoundFragment).changeState(item)
                        }
                        RESET_DIALOG_REQUEST_CODE -> {
                            (targetFragment as LostAndFoundFragment).changeState(item)
                        }
                    }
                    // Dismisses after every request code, including one that matches no branch.
                    dialog.dismiss()
                }
            }
        }
        negativeButton.setOnClickListener {
            dialog.dismiss()
        }
    }

    companion object {
        private const val TITLE = "title"
        private const val MSG = "msg"
        private const val POSITIVE_BUTTON = "positive_button"
        private const val ITEM = "item"

        /**
         * Matched against targetRequestCode in onResume; each value selects one action on
         * LostAndFoundFragment.
         */
        private const val EDIT_DIALOG_REQUEST_CODE = 1
        private const val DELETE_DIALOG_REQUEST_CODE = 2
        private const val RETRIEVE_DIALOG_REQUEST_CODE = 3
        private const val RESET_DIALOG_REQUEST_CODE = 4

        fun newInstance(title: String, msg: String, positiveButton : String, item: LostAndFoundSubClass?): LostAndFoundCheckDialog {
            val dialog = LostAndFoundCheckDialog()
            // These keys must match the ones the lazy properties read.
            val args = bundleOf(
                TITLE to title,
                MSG to msg,
                POSITIVE_BUTTON to positiveButton,
                ITEM to item
            )
            dialog.arguments = args
            return dialog
        }
    }

}
