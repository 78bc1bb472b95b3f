/*
 * Shows one of two modes, chosen by a boolean argument: changing the signed-in user's password, or
 * asking for a password-reset email. onCreate copies the argument into the view model's
 * mIsForgotPw, and an observer swaps the two view groups whenever that value changes, including
 * when the forgot button sets it to true. Button clicks pass field text or the email to the view
 * model, whose mLoading state drives a loading dialog that can't be cancelled. The hosting context
 * must implement GoToModule, and it is called back once the view model reports doneGoBack.
 */
package settings.screens.changePassword.email

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.parse.ParseUser
import custom.biometrics.Biometric
import custom.viewbinding.ViewBindingFragment
import dialogs.UpdateDialog
import model.User
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentChangePasswordEmailBinding
import util.hideKeyboard
import util.setHideKeyboardOnTouchAndClearFocus
import util.setUpSnackBar

class ChangePasswordEmailFragment : ViewBindingFragment<FragmentChangePasswordEmailBinding>() {

    interface GoToModule {
        fun onGoBackFromChangePw()
    }
    private var mOnGoToModule: GoToModule? = null

    private val mViewModel: ChangePasswordEmailViewModel by viewModels()
    /**
     * Read once when the fragment is constructed; ParseUser.getCurrentUser() gives null when no
     * one is logged in, so every use goes through a safe call.
     */
    val mUser = ParseUser.getCurrentUser() as User?

    // dialog
    private var mLoadingDialog: UpdateDialog? = null

    companion object {
        private const val ARG_IS_FORGOT_PW = "isForgotPw"

        fun newInstance(isForgotPw: Boolean) =
            ChangePasswordEmailFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_IS_FORGOT_PW, isForgotPw)
                }
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that doesn't implement GoToModule fails here at attach time, with a message
            // naming the required interface.
            mOnGoToModule = context as GoToModule
        }catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ChangePasswordEmailFragment.GoToModule")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that a late loading update can't call back into a host that is no longer
        // attached.
        mOnGoToModule = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only a fragment created with arguments, as newInstance does, sets the mode here;
        // otherwise the view model's own initial value stays.
        arguments?.let { args ->
            mViewModel.mIsForgotPw.value = args.getBoolean(ARG_IS_FORGOT_PW)
        }
    }


    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentChangePasswordEmailBinding {
        return FragmentChangePasswordEmailBinding.inflate(
            inflater,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set label fonts
        binding.firstWelcomeTyraLabel.typeface =
            Typeface.createFromAsset(requireContext().assets, "fonts/pone.ttf")


        setObservers()

        setListeners()


        setHideKeyboardOnTouchAndClearFocus(binding.root)
    }

    private fun setObservers() {

        mViewModel.mIsForgotPw.observe(viewLifecycleOwner) { isForgot ->
            if (isForgot != null) {
                binding.pwEmailChangeGroup.visibility = if (isForgot) GONE else VISIBLE
                binding.pwEmailForgotGroup.visibility = if (isForgot) VISIBLE else GONE

                // In forgot mode, the email field is hidden when the user's email is verified,
                // because the reset button then uses the stored address instead.
                if (isForgot) {
                    binding.pwEmailForgotEmail.visibility =
                        if (mUser?.getIsEmailVerified() == true) GONE else VISIBLE
                } else
                // if false because null already handled
                    binding.pwEmailForgotEmail.visibility = GONE
            }
        }

        mViewModel.mLoading.observe(viewLifecycleOwner) { uiLoadingItem ->
            if (uiLoadingItem != null) {
                // Loading is checked before saving, so if both are true the loading text is shown;
                // only when both are false is the dialog closed and navigation considered.
                if (uiLoadingItem.loading) {
                    showDialog(getString(R.string.tyra_loading))
                } else if (uiLoadingItem.saving) {
                    showDialog(getString(R.string.tyra_saving))
                } else {
                    // Remove dialog
                    if (mLoadingDialog != null && mLoadingDialog?.isVisible == true)
                        mLoadingDialog?.dismiss()
                    // Go back
                    if (uiLoadingItem.doneGoBack) {
                        // Remove saved biometric login data since the password changed
                        Biometric.removeBiometricLoginData(requireContext())

                        // Biometric data is removed before the host navigates away, so a stored
                        // login can't carry the old password.
                        mOnGoToModule?.onGoBackFromChangePw()
                    }
                }
            }
        }

        // ----- SNACK BAR -----
        setUpSnackBar(mViewModel.mSnackBar)
    }

    private fun setListeners() {

        binding.pwEmailChangeForgotBtn.setOnClickListener {
            hideKeyboard()
            // Change ui to forgot pw
            mViewModel.mIsForgotPw.value = true
        }

        binding.pwEmailChangeButton.setOnClickListener {
            mViewModel.saveNewPw(
                requireContext(),
                binding.pwEmailChangeCurrentPw.editText?.text.toString(),
                binding.pwEmailChangeNewPw.editText?.text.toString(),
                binding.pwChangeRepeatPw.editText?.text.toString()
            )
        }

        binding.pwEmailForgotResetBtn.setOnClickListener {
            // IS EMAIL VERIFIED - use it
            val email = if (mUser?.getIsEmailVerified() == true) {
                // Reached only for a verified user, so the stored email is expected to be present;
                // the !! throws if it is null.
                mUser.email!!
            } else {
                binding.pwEmailForgotEmail.editText?.text.toString()
            }
            mViewModel.sendResetPassword(email)
        }

    }

    // --- LOADING DIALOG ---
    fun showDialog(msg: String) {
        // Each call builds a new dialog and keeps only the latest in mLoadingDialog, which the
        // observer later dismisses.
        mLoadingDialog = UpdateDialog.newInstance(msg, "")
        // Not cancellable, so the user can't close it while a load or save is running.
        mLoadingDialog?.isCancelable = false
        mLoadingDialog?.show(parentFragmentManager, "user.loading.dialog")
    }
}
