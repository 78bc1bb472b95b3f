/*
 * Runs a password reset for the phone number passed to newInstance, as a small state machine
 * driven by the view model's state LiveData. Taps on the one button are routed by the current
 * state: no known state requests a code, CODE checks the entered code, and PASSWORD submits the
 * change. Each state change redraws the form through setState, and loading flags show or dismiss a
 * blocking dialog. When the work finishes with doneGoBack set, stored biometric login data is
 * removed and the host activity is told to go back, so the host must implement GoToModule.
 */
package settings.screens.changePassword.mobile

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import custom.biometrics.Biometric
import custom.viewbinding.ViewBindingFragment
import dialogs.UpdateDialog
import login.model.Action
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentChangePasswordMobileBinding
import galrotro.SnackBarMessage
import util.hideKeyboard
import util.setHideKeyboardOnTouchAndClearFocus

class ChangePasswordMobileFragment : ViewBindingFragment<FragmentChangePasswordMobileBinding>() {


    /**
     * Callback the host activity must provide; it is invoked only after a finished change asks to
     * go back.
     */
    interface GoToModule {
        fun onGoBackFromChangePw()
    }

    private var mOnGoToModule: GoToModule? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the interface fails here, and the error is rethrown
            // with the context named in its message.
            mOnGoToModule = context as GoToModule
        } catch (e: ClassCastException) {
            throw ClassCastException(
                "$context must implement WriteLoginFragment.GoToModule"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach so that the safe call in the loading observer does nothing once no
        // activity is attached.
        mOnGoToModule = null
    }

    // Class members ------------------------------------------------------------------------------
    private val vm: ChangePasswordMobileViewModel by viewModels()
    /**
     * Set in onCreate from the arguments, so reading it before onCreate throws.
     */
    private lateinit var mPhoneNUmber: String
    /**
     * Holds only the most recent dialog from showDialog, so a dismiss closes only that one.
     */
    private var mLoadingDialog: UpdateDialog? = null
    private var mTf: Typeface = Typeface.DEFAULT

    // Bundle commands ----------------------------------------------------------------------------
    companion object {
        /**
         * The only path that stores "phoneNumber". A fragment built with the bare constructor has
         * null arguments and fails at the !! in onCreate.
         */
        fun newInstance(phoneNumber: String): Fragment {
            val bundle = Bundle()
            bundle.putString("phoneNumber", phoneNumber)
            val fragment = ChangePasswordMobileFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    // Lifecycle functions ------------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPhoneNUmber = arguments?.getString("phoneNumber")!!
        // The font file name comes from a string resource under the assets "fonts/" folder. The
        // same typeface is shared by several fields.
        mTf = Typeface.createFromAsset(requireContext().assets, "fonts/" + getString(R.string.tyra_font))
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentChangePasswordMobileBinding {
        return FragmentChangePasswordMobileBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.firstWelcomeTyraLabel.typeface = Typeface.createFromAsset(requireContext().assets, "fonts/pone.ttf")
        binding.infoLabel.typeface = mTf
        binding.passCodeEditTxt.typeface = mTf
        binding.passwordTwoEditTxt.typeface = mTf
        binding.infoLabel.text = getString(R.string.login_forgot_pw_send_verification, mPhoneNUmber)

        // Shared by the PASSWORD-state button and the keyboard send action, so both read the two
        // fields exactly as typed at the moment of the call.
        val changePassword: () -> Unit = {
            val code = binding.passCodeEditTxt.text.toString()
            val password = binding.passwordTwoEditTxt.text.toString()
            vm.changePassword(code, password, mPhoneNUmber)
        }

        // A value other than CODE or PASSWORD shows an error toast instead of redrawing.
        vm.mState.observe(viewLifecycleOwner) {
            when(it) {
                Action.CODE -> {
                    setState(getString(R.string.tyra_next), getString(R.string.login_enter_verification), VISIBLE, GONE, true)
                }
                Action.PASSWORD -> {
                    setState(getString(R.string.tyra_save), getString(R.string.login_create_new_password_hint), VISIBLE, VISIBLE, false)
                }
                else -> {
                    Toast.makeText(context, getString(R.string.error_null_cursor), Toast.LENGTH_SHORT).show()
                }
            }
        }

        binding.okBtn.setOnClickListener {
            // The state is read at tap time, so before any state is set (null), the first tap
            // calls sendCode.
            when(vm.mState.value) {
                Action.CODE -> {
                    // The raw text and an emptiness flag are both passed, which leaves the
                    // empty-input decision to the view model.
                    vm.checkVerification(
                        binding.passCodeEditTxt.text.toString(),
                        binding.passCodeEditTxt.text.isEmpty()
                    )
                }
                Action.PASSWORD -> {
                    changePassword()
                }
                else -> {
                    vm.sendCode(mPhoneNUmber)
                }
            }
        }

        vm.mLoading.observe(viewLifecycleOwner) {
            // Null values are ignored. If loading and saving are both set, the loading message
            // wins because it is checked first.
            if (it != null) {
                when {
                    it.loading -> showDialog(getString(R.string.tyra_loading))
                    it.saving -> showDialog(getString(R.string.tyra_saving))
                    else -> {
                        // Loading and saving both cleared: the dialog is dismissed.
                        mLoadingDialog?.dismiss()
                        if (it.doneGoBack) {
                            // Runs before the host callback, so the stored biometric data is
                            // already gone when the host navigates.
                            Biometric.removeBiometricLoginData(requireContext())
                            mOnGoToModule?.onGoBackFromChangePw()
                        }
                    }
                }
            }
        }

        vm.mSnackBar.observe(this,
            object : SnackBarMessage.SnackbarObserver {
                // The received string is shown directly as the snackbar text, in white over the
                // colour the view model supplies.
                override fun onNewMessage(snackbarMessageResourceId: String, color: Int) {
                    SnackbarManager.show(
                        Snackbar.with(activity)
                            .text(snackbarMessageResourceId)
                            .textColor(Color.WHITE)
                            .color(color)
                            .type(SnackbarType.MULTI_LINE)
                    )
                }
            }
        )

        // The password field is visible only in the PASSWORD state (see setState). Send here
        // submits the same as the button.
        binding.passwordTwoEditTxt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                changePassword()
                hideKeyboard()
                // Returning true consumes the send action, while other actions return false and
                // keep their default handling.
                return@setOnEditorActionListener true
            }
            false
        }

        // Set up touch listener for non-text box views to hide keyboard.
        setHideKeyboardOnTouchAndClearFocus(binding.root)
    }

    // Helpful functions --------------------------------------------------------------------------
    fun setState(btnTxt: String, passCodeHint: String, passCodeVisibility: Int, passwordVisibility: Int, isVerification: Boolean) {
        // Reconfigures the form for one step; each state change starts from an empty first field.
        // For example, moving from CODE to PASSWORD discards the typed code.
        binding.passCodeEditTxt.text.clear()
        binding.passCodeEditTxt.visibility = passCodeVisibility
        binding.passwordTwoEditTxt.visibility = passwordVisibility
        binding.passCodeEditTxt.hint = passCodeHint
        binding.okBtn.text = btnTxt

        // This is true only for CODE: a numeric password variation is used for the code, and a
        // text password variation otherwise.
        if (isVerification) {
            // Change mode to number
            binding.passCodeEditTxt.inputType =
                (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)

            // Show/Hide info
            binding.infoLabel.visibility = VISIBLE
        } else {
            // Change mode to password
            binding.passCodeEditTxt.inputType =
                (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)

            // Show/Hide info
            binding.infoLabel.visibility = GONE
        }

        // Reapplied after the inputType change, because setting a password input type can reset
        // the field's typeface.
        binding.passCodeEditTxt.typeface = mTf
        binding.passCodeEditTxt.requestFocus()
        // This needs an attached fragment, since a null context makes the cast to the non-null
        // type throw.
        val inputMethodManager =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(binding.passCodeEditTxt, InputMethodManager.SHOW_IMPLICIT)
    }

    fun showDialog(msg: String) {
        // A new non-cancelable dialog is created on each call, so the user cannot close it while
        // work is running. It is shown under a fixed tag in the parent fragment manager.
        mLoadingDialog = UpdateDialog.newInstance(msg, "")
        mLoadingDialog?.setCancelable(false)
        mLoadingDialog?.show(parentFragmentManager, "user.loading.dialog")
    }

}
