/*
 * Collects a piece of text plus an optional checkbox and hands them back to the caller, with the
 * dialog configured entirely by its arguments bundle. The companion show builds that bundle, shows
 * the dialog and listens for its result. onViewCreated applies the arguments to the views and
 * enables the buttons from the input length. onClick packs the text, the checkbox state and
 * whether the extra button was pressed into one fragment result, then dismisses. Cancel sends an
 * empty bundle, which the listener ignores because it has no text.
 */
package document.dialog.name

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import custom.viewbinding.ViewBindingDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import se.weltalor.android.tyra.databinding.DialogInputWithOptionBinding

class DialogInputWithOption : ViewBindingDialogFragment<DialogInputWithOptionBinding>(), View.OnClickListener {
    /**
     * Required argument: the first read, in onViewCreated, throws IllegalArgumentException with
     * the key as its message when the title is missing or not a String.
     */
    private val title: String by lazy {
        arguments?.get(TITLE) as? String
            ?: throw IllegalArgumentException(TITLE)
    }
    private val hint: String? by lazy { arguments?.get(HINT) as? String }
    private val existingText: String? by lazy { arguments?.get(EXISTING_TEXT) as? String }
    private val optionText: String? by lazy { arguments?.get(OPTION_TEXT) as? String }
    /**
     * Falls back to false when missing, and also when show was given null for it, since null fails
     * the Boolean cast.
     */
    private val optionSelected: Boolean by lazy {
        arguments?.get(OPTION_SELECTED) as? Boolean ?: false
    }
    private val positiveText: String? by lazy { arguments?.get(POSITIVE_TEXT) as? String }
    private val extraButtonText: String? by lazy { arguments?.get(EXTRA_BUTTON) as? String }
    /**
     * Multi-line input only when SINGLE_LINE is explicitly false.
     */
    private val singleLine: Boolean by lazy { arguments?.get(SINGLE_LINE) as? Boolean ?: true }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog window is created.
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding must be stored before binding.root is read on the next line.
        setSafeBinding(DialogInputWithOptionBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            binding.title.text = this@DialogInputWithOption.title
            binding.inputLayout.hint = hint

            // Both buttons are enabled at start only for non-blank existing text; otherwise they
            // keep whatever state the layout gives them until the user types.
            existingText?.also {
                if (!it.isBlank()) {
                    binding.saveButton.isEnabled = true
                    extraButton.isEnabled = true
                }
            }
            binding.input.isSingleLine = singleLine
            binding.input.setText(existingText)
            // The checkbox is hidden when the option text is null or blank, and its checked state
            // is applied only when it is shown.
            optionText?.also {
                if (it.isNotBlank()) {
                    binding.option.text = optionText
                    binding.option.isChecked = optionSelected
                } else binding.option.visibility = View.GONE
            } ?: run { binding.option.visibility = View.GONE }
            positiveText?.takeIf { it.isNotBlank() }?.also { binding.saveButton.text = it }
            // The extra button becomes visible and clickable only with a non-blank label.
            extraButtonText?.takeIf { it.isNotBlank() }?.also {
                extraButton.text = it
                extraButton.visibility = View.VISIBLE
                extraButton.setOnClickListener(this@DialogInputWithOption)
            }

            binding.saveButton.setOnClickListener(this@DialogInputWithOption)
            binding.cancelButton.setOnClickListener(this@DialogInputWithOption)

            // The watcher is added after setText, so loading the existing text does not fire it.
            binding.input.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Enabled for lengths from 1 to the counter maximum inclusive: with a maximum
                    // of 20, lengths 0 and 21 disable and 1 to 20 enable. Here spaces count as
                    // text, unlike the isBlank check above.
                    binding.saveButton.isEnabled = s?.let {
                        binding.inputLayout.counterMaxLength
                            .let { maxLength -> 1 <= s.length && s.length <= maxLength }
                    } ?: false
                    // Same rule for the extra button, which is also updated while it stays hidden.
                    binding.extraButton.isEnabled = s?.let {
                        binding.inputLayout.counterMaxLength
                            .let { maxLength -> 1 <= s.length && s.length <= maxLength }
                    } ?: false
                }
            })
        }
    }

    override fun onClick(view: View?) {
        binding.apply {
            when {
                // The option result is null rather than false when no checkbox was shown, so the
                // callback can tell "no option" from "unchecked".
                view == saveButton -> {
                    setFragmentResult(
                        REQUEST_KEY, bundleOf(
                            TEXT to binding.input.text.toString(),
                            OPTION_SELECTED to optionText?.takeIf { it.isNotBlank() }
                                ?.let { binding.option.isChecked }
                        )
                    )
                    dismiss()
                }
                view == cancelButton -> {
                    // With no TEXT entry, the listener in show never calls the callback, so
                    // cancelling is silent.
                    setFragmentResult(REQUEST_KEY, Bundle.EMPTY)
                    dismiss()
                }
                // Same result as the save button, plus EXTRA_BUTTON set to true.
                view == extraButton -> {
                    setFragmentResult(
                        REQUEST_KEY, bundleOf(
                            TEXT to binding.input.text.toString(),
                            OPTION_SELECTED to optionText?.takeIf { it.isNotBlank() }
                                ?.let { binding.option.isChecked },
                            EXTRA_BUTTON to true
                        )
                    )
                    dismiss()
                }
            }
        }
    }

    companion object {
        const val TAG = "InputWithOption.TAG"

        /**
         * Shared by setFragmentResult in onClick and the listener in show; both sides must use
         * this key.
         */
        private const val REQUEST_KEY = "InputWithOption.REQUEST_KEY"
        private const val TEXT = "InputWithOption.TEXT"

        const val TITLE = "InputWithOption.TITLE"
        const val HINT = "InputWithOption.HINT"
        const val EXISTING_TEXT = "InputWithOption.EXISTING_TEXT"
        const val OPTION_TEXT = "InputWithOption.OPTION_TEXT"
        const val OPTION_SELECTED = "InputWithOption.OPTION_SELECTED"
        const val POSITIVE_TEXT = "InputWithOption.POSITIVE_TEXT"
        const val EXTRA_BUTTON = "InputWithOption.EXTRA_BUTTON"
        const val SINGLE_LINE = "InputWithOption.SINGLE_LINE"

        /**
         * Runs on Dispatchers.Main.immediate, so from the main thread the block executes inline
         * and returns at once.
         */
        fun show(
            owner: Fragment,
            title: String,
            hint: String? = null,
            existingText: String? = null,
            optionText: String? = null,
            optionSelected: Boolean? = null,
            positiveText: String? = null,
            extraButton: String? = null,
            singleLine: Boolean = true,
            callback: (text: String, extraSelected: Boolean, optionSelected: Boolean?) -> Unit
        ) = runBlocking(Dispatchers.Main.immediate) {
            DialogInputWithOption().let { dialog ->
                dialog.arguments = bundleOf(
                    TITLE to title,
                    HINT to hint,
                    EXISTING_TEXT to existingText,
                    OPTION_TEXT to optionText,
                    OPTION_SELECTED to optionSelected,
                    POSITIVE_TEXT to positiveText,
                    EXTRA_BUTTON to extraButton,
                    SINGLE_LINE to singleLine,
                )
                dialog.show(owner.parentFragmentManager, TAG)
                // The listener is registered on the dialog itself, matching the setFragmentResult
                // calls in onClick.
                dialog.setFragmentResultListener(REQUEST_KEY) { _, result: Bundle ->
                    val text = result.getString(TEXT)
                    // A missing or null option entry becomes null through the safe cast, and a
                    // missing extra flag becomes false.
                    val optionSelected = result[OPTION_SELECTED] as? Boolean
                    val extraSelected = result[EXTRA_BUTTON] as? Boolean ?: false
                    // The callback runs only when the result carries text, that is, after save or
                    // the extra button.
                    text?.also { callback(it, extraSelected, optionSelected) }
                }
            }
        }
    }
}
