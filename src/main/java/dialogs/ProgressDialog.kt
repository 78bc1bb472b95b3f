/*
 * Shows a message above a progress bar whose value and indeterminate mode can be changed from
 * outside while the dialog is visible. newInstance stores the message and the starting
 * indeterminate flag in the arguments, and onViewCreated applies both. onResume reapplies the
 * window width each time the dialog comes back to the foreground. The progress accessors go
 * straight to the bound bar, so they work only while the view exists.
 */
package dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import custom.viewbinding.ViewBindingDialogFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogProgressLayoutBinding
import util.setDialogWindowWidthSize

class ProgressDialog: ViewBindingDialogFragment<DialogProgressLayoutBinding>() {

    companion object {
        private const val MESSAGE_TEXT = "progress_dialog_message_text"
        private const val IS_INDETERMINATE_START = "progress_dialog_is_indeterminate_start"

        fun newInstance(message: String, isIndeterminate: Boolean = false): ProgressDialog {
            return run {
                val progressDialog = ProgressDialog()
                progressDialog.arguments = bundleOf(
                    MESSAGE_TEXT to message,
                    IS_INDETERMINATE_START to isIndeterminate
                )
                progressDialog
            }
        }
    }

    /**
     * Read once, on first use. A missing or non-string argument gives an empty message.
     */
    private val message: String by lazy { (arguments?.get(MESSAGE_TEXT) as? String) ?: "" }
    private var windowWidth: Double = 0.8

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_progress_layout, container)
        setSafeBinding(DialogProgressLayoutBinding.bind(view))
        dialog?.window?.run { // hide default title and backgrounds
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Passes windowWidth, 0.8, to the width helper on every resume rather than once.
        setDialogWindowWidthSize(windowWidth)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initText()
        isIndeterminate = arguments?.getBoolean(IS_INDETERMINATE_START) ?: false
    }

    private fun initText() {
        binding.title.setText(message)
        binding.title.visibility = View.VISIBLE
    }

    fun getProgressValue(): Int = binding.progressBar.progress

    /**
     * Only the upper end is clamped: 150 becomes 100, while negative values reach the bar
     * unchanged.
     */
    fun setProgressValue(progress: Int) {
        var value = progress
        if (progress > 100) value = 100
        binding.progressBar.progress = value
    }

    /**
     * Has no field of its own and reads and writes the bar's mode directly. It must not be used
     * before onCreateView or after the view is destroyed.
     */
    var isIndeterminate: Boolean
        get() = binding.progressBar.isIndeterminate
        set(value) {
            binding.progressBar.isIndeterminate = value
        }
}
