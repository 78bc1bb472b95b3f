/*
 * Runs a step-by-step password change flow driven by the view model's `stateCode`: sending a code
 * (`Init`), entering it (`Code`), entering the old password (`OldPw`) and entering the new
 * password twice (`Pw`). The Next and Back listeners read the current state to pick a view-model
 * call or a transition. An observer on the same state clears the inputs and swaps visibility and
 * texts. A second observer on `mLoading` shows or dismisses a loading dialog and, once
 * `doneGoBack` is set, either hands control back to the host or removes biometric data and logs
 * out. The host must implement `ChangePasswordMobileInterface`, and instances should come from
 * `newInstance` so the arguments exist.
 */
package settings.screens.changePassword.mobile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import custom.biometrics.Biometric
import custom.viewbinding.ViewBindingFragment
import dialogs.UpdateDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentNewChangePasswordMobileBinding
import settings.model.ChangePasswordMobileInterface
import settings.model.ChangePwMobileState
import util.getViewModel
import util.hideKeyboard
import util.popFragment
import util.setHideKeyboardOnTouchAndClearFocus
import util.setUpSnackBar

class NewChangePasswordMobileFragment : ViewBindingFragment<FragmentNewChangePasswordMobileBinding>() {

    /**
     * Assigned in `onViewCreated`; any listener or observer that touches it before then would
     * throw `UninitializedPropertyAccessException`.
     */
    lateinit var vm: NewChangePasswordMobileViewModel
    /**
     * Reference to the loading dialog currently shown by `showDialog`; it is reset to null after a
     * dismiss.
     */
    private var mLoadingDialog: UpdateDialog? = null
    /**
     * Host callback, non-null only between `onAttach` and `onDetach`, which is why it is always
     * called with `?.`.
     */
    var goToModule: ChangePasswordMobileInterface? = null

    companion object {
        @JvmStatic
        fun newInstance(phoneNumber: String?, fromLogin: Boolean): NewChangePasswordMobileFragment {
            val fragment = NewChangePasswordMobileFragment()
            val args = Bundle()
            args.putString("phoneNumber", phoneNumber)
            args.putBoolean("fromLogin", fromLogin)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the interface fails immediately on attach, with a
            // message naming the context.
            goToModule = context as ChangePasswordMobileInterface
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ChangePasswordMobileInterface")
        }
    }

    override fun onDetach() {
        super.onDetach()
        goToModule = null
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentNewChangePasswordMobileBinding {
        return FragmentNewChangePasswordMobileBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pans the window instead of resizing it when the keyboard opens.
        this.activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        val appContext = requireActivity().applicationContext

        // If the fragment has no arguments at all, `fromLogin` falls back to true. If the bundle
        // exists but lacks the key, `getBoolean` yields false instead.
        vm = getViewModel(
            NewChangePasswordMobileViewModel::class.java,
            NewChangePasswordViewModelFactory(
                appContext,
                this.arguments?.getString("phoneNumber"),
                this.arguments?.getBoolean("fromLogin") ?: true
            )
        )

        initListeners()
        initObserves()
        setHideKeyboardOnTouchAndClearFocus(binding.root)
    }

    private fun initListeners() {
        // The keyboard action on the code field simulates a Next tap and returns its result, so
        // the event is consumed while Next has a listener.
        binding.editTextchangePasswordMobileCode.setOnEditorActionListener { _, _, _ ->
            binding.changePwMobileNext.callOnClick()
        }

        binding.changePwMobileSendCode.setOnClickListener {
            hideKeyboard()
            vm.sendVerificationCode()
        }

        binding.changePwMobileNext.setOnClickListener {
            hideKeyboard()
            // Next dispatches by the current state. The `else` branch catches `Pw` and also `Init`
            // or null, although Next is hidden in `Init` by the observer.
            when (vm.stateCode.value) {
                ChangePwMobileState.OldPw -> {
                    vm.checkOldPassword(
                        binding.editTextChangePasswordMobilePw1.text.toString()
                    )
                }
                ChangePwMobileState.Code -> {
                    // The second argument tells the view model whether the code field was left
                    // empty.
                    vm.checkCode(
                        binding.editTextchangePasswordMobileCode.text.toString(),
                        binding.editTextchangePasswordMobileCode.text.toString().isEmpty()
                    )
                }
                else -> {
                    vm.changePassword(
                        requireContext(),
                        binding.editTextChangePasswordMobilePw1.text.toString(),
                        binding.editTextChangePasswordMobilePw2.text.toString()
                    )
                }
            }

        }

        binding.changePwMobileBack.setOnClickListener {
            hideKeyboard()
            // Back differs by step: it is ignored in `Init`, returns from `Code` to `Init`, and
            // leaves the screen from `OldPw`.
            when (vm.stateCode.value) {
                ChangePwMobileState.Init, null -> {
                    // Do nothing
                }
                ChangePwMobileState.OldPw -> {
                    popFragment()
                }
                ChangePwMobileState.Code -> {
                    vm.stateCode.value = ChangePwMobileState.Init
                }
                ChangePwMobileState.Pw -> {
                    // A login-originated flow steps back from `Pw` to `Code`; otherwise the flow
                    // has no code step to return to, so the screen is popped.
                    if (vm.fromLogin) {
                        vm.stateCode.value = ChangePwMobileState.Code
                    } else {
                        popFragment()
                    }
                }
            }
        }
    }

    private fun initObserves() {
        vm.stateCode.observe(viewLifecycleOwner, Observer { state ->
            state?.let {
                // Every state change wipes all three inputs. For example, the old password typed
                // into the first field in `OldPw` is gone once the state becomes `Pw`, even though
                // the same field is reused.
                binding.editTextChangePasswordMobilePw1.setText("")
                binding.editTextChangePasswordMobilePw2.setText("")
                binding.editTextchangePasswordMobileCode.setText("")

                // The send-code button appears only in `Init`. `OldPw` shows one password field
                // plus Back and Next, `Pw` adds the second password field, and `Code` shows only
                // the code field with Back and Next.
                binding.changePwMobileSendCode.visibility =
                    if (it == ChangePwMobileState.Init) View.VISIBLE else View.GONE
                binding.changePasswordMobilePw1.visibility =
                    if (it == ChangePwMobileState.Pw || state == ChangePwMobileState.OldPw) View.VISIBLE else View.GONE
                binding.changePasswordMobilePw2.visibility =
                    if (it == ChangePwMobileState.Pw) View.VISIBLE else View.GONE
                binding.changePasswordMobileCode.visibility =
                    if (it == ChangePwMobileState.Code) View.VISIBLE else View.GONE
                binding.changePwMobileBack.visibility =
                    if (it == ChangePwMobileState.Code || it == ChangePwMobileState.Pw || state == ChangePwMobileState.OldPw) View.VISIBLE else View.GONE
                binding.changePwMobileNext.visibility =
                    if (it == ChangePwMobileState.Code || it == ChangePwMobileState.Pw || state == ChangePwMobileState.OldPw) View.VISIBLE else View.GONE
                binding.newChangePasswordPw1.visibility =
                    if (it == ChangePwMobileState.Pw || state == ChangePwMobileState.OldPw) View.VISIBLE else View.GONE
                binding.newChangePasswordPw2.visibility =
                    if (it == ChangePwMobileState.Pw) View.VISIBLE else View.GONE


                when (it) {
                    ChangePwMobileState.Init -> {
                        binding.loginHeadTitle.text = getString(R.string.change_pw_missing_password_title)
                        binding.logInSubTitle.text = getString(R.string.change_pw_info, vm.phoneNumber)

                    }
                    ChangePwMobileState.OldPw -> {
                        binding.loginHeadTitle.text = getString(R.string.change_pw_new_pw)
                        binding.logInSubTitle.text = getString(R.string.change_old_pw_info)
                        // The first password field serves both steps; only its label changes
                        // between old and new password.
                        binding.newChangePasswordPw1.text = getString(R.string.admin_old_pass)
                    }
                    ChangePwMobileState.Pw -> {
                        binding.loginHeadTitle.text = getString(R.string.change_pw_new_pw)
                        binding.logInSubTitle.text = getString(R.string.change_pw_new_pw_info)
                        binding.newChangePasswordPw1.text = getString(R.string.admin_new_pass)
                    }
                    ChangePwMobileState.Code -> {
                        binding.loginHeadTitle.text = getString(R.string.change_pw_reset_code)
                        binding.logInSubTitle.text = getString(R.string.change_pw_code_info)
                    }

                }
            }

        })

        vm.mLoading.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // The loading flag shows a fresh non-cancelable dialog; the false branch dismisses
                // whichever dialog can be found.
                if (it.loading) {
                    showDialog(this.getString(R.string.tyra_loading))
                } else {
                    // Dismiss the current or restored dialog, shown or pending; hiding when none exists is a no-op.
                    val dialog = mLoadingDialog
                        ?: parentFragmentManager.findFragmentByTag("user.loading.dialog") as? UpdateDialog
                    dialog?.dismiss()
                    mLoadingDialog = null
                }
                // Completion waits 1000 ms on the main dispatcher before leaving. Because it runs
                // in the fragment's `lifecycleScope`, the wait is cancelled if the fragment is
                // destroyed first.
                if (it.doneGoBack) {
                    hideKeyboard()
                    lifecycleScope.launch(Dispatchers.Main.immediate) {
                        delay(1000)
                        if (vm.fromLogin) {
                            goToModule?.onGoBackFromChangePassword()
                        } else {
                            // Outside the login flow, success clears stored biometric login data
                            // and then logs out through the activity, if that activity is a
                            // `FirstPageActivity`.
                            Biometric.removeBiometricLoginData(requireContext())
                            (activity as? FirstPageActivity)?.logout(true)

                        }

                    }
                }
            }
        })
        // Forwards the view model's snackbar messages to this fragment's snackbar handling.
        setUpSnackBar(vm.snackBarLiveData)
    }

    /**
     * Each call creates a new dialog and overwrites the held reference. The tag must match the one
     * used for lookup when dismissing a dialog restored after recreation.
     */
    fun showDialog(msg: String) {
        mLoadingDialog = UpdateDialog.newInstance(msg, "")
        // The user cannot close it; only a later `loading == false` update dismisses it.
        mLoadingDialog?.isCancelable = false
        mLoadingDialog?.show(parentFragmentManager, "user.loading.dialog")
    }
}
