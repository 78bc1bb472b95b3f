/*
 * Shows a text-entry dialog and hands the trimmed text to a Listener when the user confirms.
 * newInstance puts the title, message, hint, existing text and multiline flag into the arguments
 * bundle, and the lazy properties read them back on first use. The listener itself is kept in a
 * field. onViewCreated fills the views, wires OK, Cancel and the Enter key, then focuses the input
 * and opens the keyboard. Each exit goes through finished, which hides the keyboard and dismisses.
 * Cancel is the only exit that skips the callback.
 */
package dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import custom.viewbinding.ViewBindingDialogFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogInputLayoutBinding
import util.hideKeyboard
import util.setDialogWindowWidthSize
import util.showKeyboard

class InputDialog: ViewBindingDialogFragment<DialogInputLayoutBinding>() {

    private var mListener: Listener? = null

    /**
     * Each lazy value is read from the arguments on first access; a missing key yields null.
     */
    private val mTitle: String? by lazy {
        arguments?.get(TITLE) as? String
    }
    private val mMessage: String? by lazy {
        arguments?.get(MESSAGE) as? String
    }
    private val mExistingText: String? by lazy {
        arguments?.get(EXISTING_TEXT) as? String
    }
    private val mHint: String? by lazy {
        arguments?.get(HINT) as? String
    }
    private val mMultiLine: Boolean by lazy {
        // Defaults to false when the key is absent, as with the message-only newInstance, so the
        // input is single-line.
        arguments?.get(IS_MULTILINE) as? Boolean ?: false
    }

    var windowWidth = 0.8


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_input_layout, container)
        safeBinding = DialogInputLayoutBinding.bind(view)
        dialog?.window?.also {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return view
    }


    override fun onResume() {
        super.onResume()
        setDialogWindowWidthSize(windowWidth)
    }

    override fun onPause() {
        super.onPause()
        // Closes the keyboard whenever the dialog leaves the foreground, not only on OK or Cancel.
        hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initText()
        initButton()
        // Focus is requested before showKeyboard so the keyboard opens for this field.
        binding.input.requestFocus()
        showKeyboard()
    }

    private fun initText() {
        // Multiline mode turns single-line off and also leaves the Enter key unhandled below, so
        // Enter inserts new lines instead of finishing.
        binding.input.setSingleLine(!mMultiLine)
        mExistingText?.also {
            binding.input.append(it)
        }
        mHint?.also {
            binding.textInputLayout.hint = it
        }
        mTitle?.also {
            binding.dialogInputTitle.text = it
            binding.dialogInputTitle.visibility = View.VISIBLE
        }
        mMessage?.also {
            binding.dialogInputMessage.text = it
            binding.dialogInputMessage.visibility = View.VISIBLE
        }
    }

    private fun initButton() {
        binding.okButton.setOnClickListener() { finished() }
        binding.cancelButton.setOnClickListener { finished(false) }
        if (!mMultiLine) {
            // Only the key-down Enter event finishes and is consumed; all other keys and the
            // matching key-up return false and reach the field.
            binding.input.setOnKeyListener { v, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_ENTER -> {
                            finished()
                            return@setOnKeyListener true
                        }
                    }
                }
                return@setOnKeyListener false
            }
        }
    }

    private fun finished(triggerCallback: Boolean = true) {
        if (triggerCallback)
            // The text is trimmed before delivery, so "  abc \n" arrives as "abc". The value is
            // null only when no binding is held.
            mListener?.done(safeBinding?.input?.text?.trim()?.toString())
        // The keyboard is hidden before dismiss() while the input view is still available.
        hideKeyboard(safeBinding?.input)
        dismiss()
    }


    interface Listener {
        fun done(input: String?)
    }

    companion object {
        private const val TITLE = "input_dialog_title_key"
        private const val MESSAGE = "input_dialog_message_key"
        private const val EXISTING_TEXT = "input_dialog_existing_text_key"
        private const val HINT = "input_dialog_hint_key"
        private const val IS_MULTILINE = "input_dialog_is_multiline_key"

        fun newInstance(title: String? = null,
                        message: String? = null,
                        multiLine: Boolean = false,
                        existingText: String? = null,
                        hint: String? = null,
                        listener: Listener): InputDialog {
            return InputDialog().apply {
                mListener = listener
                arguments = bundleOf(
                    TITLE to title,
                    MESSAGE to message,
                    IS_MULTILINE to multiLine,
                    EXISTING_TEXT to existingText,
                    HINT to hint
                )
            }
        }

        /**
         * Sets only the message, so the title and hint stay hidden, the field starts empty and
         * input is single-line.
         */
        fun newInstance(message: String, listener: Listener): InputDialog {
            return InputDialog().apply {
                mListener = listener
                arguments = bundleOf(
                    MESSAGE to message
                )
            }
        }
    }
}
