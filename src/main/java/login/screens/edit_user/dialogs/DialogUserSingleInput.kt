/*
 * Shows a dialog that edits one value, as free text or as a phone number with a country-code
 * picker, and hands the result back to a callback. show() packs the options into the arguments
 * bundle, shows the dialog and registers a fragment result listener under REQUEST_KEY. The lazy
 * argument properties are read when the view is built, and onViewCreated picks the phone or the
 * text setup. A save sends the entered value and sets resultHandled, so onDismiss sends the loaded
 * value only when no save came first.
 */
package login.screens.edit_user.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import custom.viewbinding.ViewBindingDialogFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogUserNumberInputBinding
import util.vibrate

class DialogUserSingleInput : ViewBindingDialogFragment<DialogUserNumberInputBinding>() {

    // ARGUMENTS
    private val titleText: String by lazy {
        // A missing or non-String title throws IllegalArgumentException whose message is the key.
        requireNotNull(arguments?.get(TITLE) as? String) { TITLE }
    }
    private val hintText: String by lazy {
        requireNotNull(arguments?.get(HINT) as? String) { HINT }
    }
    /**
     * A missing or non-Int value falls back to plain text input.
     */
    private val inputType: Int by lazy {
        (arguments?.get(INPUT_TYPE) as? Int) ?: InputType.TYPE_CLASS_TEXT
    }
    private val inputPhone: Boolean by lazy {
        (arguments?.get(INPUT_PHONE) as? Boolean) ?: false
    }
    private val allowPhoneDelete: Boolean by lazy {
        (arguments?.get(ALLOW_DELETE_PHONE) as? Boolean) ?: false
    }
    /**
     * Null when show() was given a null existing value.
     */
    private val loadedValue: String? by lazy {
        arguments?.get(VALUE) as? String
    }

    // Set once a result has been delivered, so dismissing doesn't send the original value
    private var resultHandled = false

    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setSafeBinding(DialogUserNumberInputBinding.inflate(inflater, container, false))
        return safeBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (inputPhone) {
            initPhoneInput()

        } else {
            initDefaultInput()
        }
    }

    private fun initPhoneInput() {
        val binding = binding

        // Links the edit field to the picker, so the picker's number properties read the typed
        // digits.
        binding.ccp.registerCarrierNumberEditText(binding.phoneEdit)

        binding.input.hint = hintText
        binding.title.text = titleText
        binding.cancelButton.setOnClickListener { dismiss() }
        binding.saveButton.setOnClickListener { savePhoneAction(it) }

        binding.inputPhone.visibility = View.VISIBLE
        binding.input.visibility = View.GONE

        // Once the number is valid, the field is rewritten with the formatted number minus the
        // country prefix; with the prefix "+46", length 3, the first three characters are dropped.
        binding.ccp.setPhoneNumberValidityChangeListener { isValid ->
            if (isValid) {
                binding.phoneEdit.setText(
                    binding.ccp.formattedFullNumber.substring(
                        binding.ccp.selectedCountryCodeWithPlus.length
                    )
                )
                // setText moves the cursor back to the start, so it is put at the end again.
                binding.phoneEdit.setSelection(binding.phoneEdit.text.toString().length)
            }
        }

        // Setting fullNumber can throw for a null or unparsable value; the raw loaded text then
        // goes into the field, or the field is cleared when that text is null or blank.
        try {
            binding.ccp.fullNumber = loadedValue
        } catch (e: Exception) {
            if (loadedValue?.isNotBlank() == true) {
                binding.phoneEdit.setText(loadedValue)
            } else {
                binding.phoneEdit.setText(null)
            }
        }

        binding.phoneEdit.requestFocus()
    }

    private fun savePhoneAction(view: View) {
        // With deletion allowed, a blank field sends an empty string rather than null, so callers
        // can tell a removed number from a cancelled edit.
        if (allowPhoneDelete && binding.phoneEdit.text?.isBlank() == true) {
            setFragmentResult(REQUEST_KEY, bundleOf(VALUE to ""))
            resultHandled = true
            dismiss()
            return
        }

        // An invalid number shows an error and vibrates, leaves the dialog open and sends no
        // result.
        if (!binding.ccp.isValidFullNumber) {
            binding.inputPhone.error = getString(R.string.invite_staff_not_valid_number)
            binding.inputPhone.vibrate()
            return
        }

        val fullNumber = binding.ccp.fullNumberWithPlus
        setFragmentResult(REQUEST_KEY, bundleOf(VALUE to fullNumber))
        resultHandled = true
        dismiss()
    }

    private fun initDefaultInput() {
        val binding = binding

        binding.input.editText?.apply {
            setText(loadedValue)
            requestFocus()
            // The keyboard's Done action saves like the button; returning true consumes the event.
            setOnEditorActionListener { textView, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    saveDefaultAction(textView)
                    true
                } else {
                    false
                }
            }
            // The qualified this picks the dialog's argument over the EditText's own inputType
            // property.
            this.inputType = this@DialogUserSingleInput.inputType
        }
        binding.input.hint = hintText
        binding.title.text = titleText

        binding.cancelButton.setOnClickListener { dismiss() }
        binding.saveButton.setOnClickListener { saveDefaultAction(it) }

        binding.inputPhone.visibility = View.GONE
        binding.input.visibility = View.VISIBLE
    }

    private fun saveDefaultAction(view: View) {
        // Null when the layout has no EditText; the listener then falls back to the existing
        // value.
        val text = binding.input.editText?.text?.toString()
        setFragmentResult(REQUEST_KEY, bundleOf(VALUE to text))
        resultHandled = true
        dismiss()
    }

    /**
     * Runs for cancel, back and save alike; resultHandled tells them apart.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!resultHandled) {
            setFragmentResult(REQUEST_KEY, bundleOf(VALUE to loadedValue))
        }
    }

    companion object {

        fun show(
            owner: Fragment,
            existing: String?,
            title: String,
            hint: String = title,
            inputType: Int = InputType.TYPE_CLASS_TEXT,
            inputPhoneNumber: Boolean = false,
            allowDeletePhoneNumber: Boolean = false,
            callback: (value: String?) -> Unit
        ) = DialogUserSingleInput().apply {

            this.arguments = bundleOf(
                INPUT_TYPE to inputType,
                HINT to hint,
                VALUE to existing,
                TITLE to title,
                INPUT_PHONE to inputPhoneNumber,
                ALLOW_DELETE_PHONE to allowDeletePhoneNumber,
            )
            
            show(owner.parentFragmentManager, TAG)

            // Bundle.getString returns the default when VALUE is absent or null, so a null result
            // reaches the callback as the existing value.
            setFragmentResultListener(REQUEST_KEY) { _, args ->
                callback.invoke(args.getString(VALUE, existing))
            }
        }

        /**
         * Keys carry the class name as prefix, which keeps them apart from other entries in the
         * same bundle or fragment manager.
         */
        private const val REQUEST_KEY = "DialogUserSingleInput.REQUEST_KEY"

        private const val INPUT_TYPE = "DialogUserSingleInput.INPUT_TYPE"
        private const val HINT = "DialogUserSingleInput.HINT"
        private const val TITLE = "DialogUserSingleInput.TITLE"
        private const val VALUE = "DialogUserSingleInput.VALUE"
        private const val INPUT_PHONE = "DialogUserSingleInput.INPUT_PHONE"
        private const val ALLOW_DELETE_PHONE =
            "DialogUserSingleInput.ALLOW_DELETE_PHONE"

        const val TAG = "DialogUserSingleInput.TAG"
    }
}
