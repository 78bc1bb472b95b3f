/*
 * Runs a two-step flow that moves an account to mobile login: the user enters a phone number, then
 * a verification code. The view model holds the current step in mState, and this fragment redraws
 * for that step through setState. The save button reads the same step to choose which view-model
 * call to make. The loading state shows or hides a progress dialog that cannot be cancelled, and
 * doneWithConvert hands control to the host activity, which must implement
 * OnGoBackFromConvertFragment. Arguments from newInstance set forceConvert on the view model in
 * onCreate, before any view observers exist.
 */
package settings.screens.convert

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import custom.viewbinding.ViewBindingFragment
import dialogs.UpdateDialog
import login.model.ConvertAction
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ConverToMobileDialogBinding
import galrotro.SnackBarMessage
import util.setHideKeyboardOnTouch

class ConvertToMobileFragment :
    ViewBindingFragment<ConverToMobileDialogBinding>() {

    private val mViewModel: ConvertToMobileViewModel by viewModels()
    /**
     * Set in onAttach and cleared in onDetach, so it is null outside that window and callers reach
     * it with ?.
     */
    private var mOnGoBackFromConvertFragment: OnGoBackFromConvertFragment? = null

    interface OnGoBackFromConvertFragment {
        fun goBackFromConvertFragment()
        fun runValidatorNoFetch()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the callback interface; any other host makes attaching
        // throw at once.
        mOnGoBackFromConvertFragment = try {
            context as OnGoBackFromConvertFragment
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement WriteLoginFragment.GoToModule")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mOnGoBackFromConvertFragment = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Without arguments, forceConvert on the view model is left untouched.
            mViewModel.forceConvert = it.getBoolean(FORCE_CONVERT)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ConverToMobileDialogBinding {
        return ConverToMobileDialogBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Links the text field to the country picker so the picker's number and validity
        // properties read what the user types.
        binding.ccp.registerCarrierNumberEditText(binding.editTextCarrierNumber)
        binding.ccp.setPhoneNumberValidityChangeListener { isValid ->
            if (isValid) {
                // For example, with selectedCountryCode "46" and formattedFullNumber "+46 70 123
                // 45 67", substringAfter gives " 70 123 45 67", which is written back as the
                // formatted national part.
                val number = binding.ccp.formattedFullNumber.substringAfter(binding.ccp.selectedCountryCode)
                binding.editTextCarrierNumber.setText(number)
                // setText puts the cursor at the start, so it is moved to the end to let typing
                // continue.
                binding.editTextCarrierNumber.setSelection(number.length)
            }
        }

        // PHONENUMBER shows the phone input and hides the code field and the other-number link,
        // and CODE does the reverse. Any other value leaves the screen unchanged.
        mViewModel.mState.observe(viewLifecycleOwner) { action ->
            when (action) {
                ConvertAction.PHONENUMBER -> setState(
                    getString(R.string.convert_phonenumber_state_txt),
                    getString(R.string.convert_button_convert_hint),
                    View.VISIBLE,
                    View.GONE,
                    View.GONE,
                )
                ConvertAction.CODE -> setState(
                    getString(
                        R.string.convert_verification_sent,
                        mViewModel.mPhoneNumber
                    ),
                    getString(R.string.convert_button_save_hint),
                    View.GONE,
                    View.VISIBLE,
                    View.VISIBLE,
                )
                else -> {}
            }
        }

        binding.saveButton.setOnClickListener {
            // The picker's validity flag is passed along unchecked, so the view model decides what
            // to do with an invalid number.
            when (mViewModel.mState.value) {
                ConvertAction.PHONENUMBER -> mViewModel.verifyMobileNumber(
                    binding.ccp.fullNumberWithPlus,
                    binding.ccp.isValidFullNumber
                )
                ConvertAction.CODE -> mViewModel.tryConvertToMobile(
                    binding.codeEditTxt.text.toString()
                )
                else -> {}
            }
        }

        binding.otherNum.setOnClickListener {
            // Going back to the phone step is ignored while a request is running.
            if (!mViewModel.mLoading.isLoading()) {
                mViewModel.mState.value = ConvertAction.PHONENUMBER
            }
        }

        // Created once per view and reused for every loading emission, which is why isAdded guards
        // both showing and dismissing it.
        val loadingDialog = UpdateDialog.newInstance(
            getString(R.string.convert_loading),
            ""
        ).apply {
            // Sets no target fragment and records only the request code.
            setTargetFragment(
                null,
                PROGRESS_DIALOG_INVITE_STAFF
            )
            isCancelable = false
        }

        mViewModel.mLoading.observe(viewLifecycleOwner) { item ->
            when {
                item != null && item.loading -> {
                    // Showing the same dialog instance again while added would add it to the
                    // fragment manager twice.
                    if (!loadingDialog.isAdded) {
                        loadingDialog.show(
                            parentFragmentManager.beginTransaction(),
                            INVITE_STAFF_PROGRESS_ADD_DIALOG
                        )
                    }
                }
                // A null item changes nothing; the dialog is dismissed once loading has ended if it
                // was added, also when the answer came before its window was first laid out.
                item != null && loadingDialog.isAdded && loadingDialog != null -> {
                    loadingDialog.dismiss()
                }
            }
        }

        // The emitted flag decides the host callback: true runs the validator without a fetch, and
        // false only navigates back.
        mViewModel.doneWithConvert.observe(viewLifecycleOwner) { forceConvert ->
            if(forceConvert) {
                mOnGoBackFromConvertFragment?.runValidatorNoFetch()
            } else {
                mOnGoBackFromConvertFragment?.goBackFromConvertFragment()
            }
        }

        // Each message appears as a multi-line snackbar with white text on the activity. The
        // string is shown as text as it stands, on the colour sent with the message.
        mViewModel.mSnackBarMessage.observe(this, object : SnackBarMessage.SnackbarObserver {
            override fun onNewMessage(snackbarMessageResourceId: String, color: Int) {
                SnackbarManager.show(
                        Snackbar.with(activity)
                            .text(snackbarMessageResourceId)
                            .textColor(Color.WHITE)
                            .color(color)
                            .type(SnackbarType.MULTI_LINE)

                )
            }
        })

        setHideKeyboardOnTouch(view)
    }

    /**
     * Both inputs are cleared on every step change so text from the previous step does not carry
     * over.
     */
    fun setState(
        infoTxt: String,
        btnHint: String,
        phoneVisibility: Int,
        codeVisibility: Int,
        otherNumberVisibility: Int
    ) {
        binding.editTextCarrierNumber.text.clear()
        binding.codeEditTxt.text.clear()

        binding.infoLabel.text = infoTxt
        binding.phoneLayout.visibility = phoneVisibility
        binding.codeEditTxt.visibility = codeVisibility
        binding.saveButton.text = btnHint
        binding.otherNum.visibility = otherNumberVisibility
    }

    companion object {
        private const val PROGRESS_DIALOG_INVITE_STAFF = 35224
        private const val INVITE_STAFF_PROGRESS_ADD_DIALOG =
            "convert.progress.add.dialog"

        private const val FORCE_CONVERT = "forceConvert"
        /**
         * Values are stored in the arguments bundle, so they survive fragment recreation and are
         * read back in onCreate.
         */
        fun newInstance(forceConvert: Boolean): ConvertToMobileFragment {
            val bundle = Bundle()
            bundle.putBoolean(FORCE_CONVERT, forceConvert)
            val fragment = ConvertToMobileFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
