/*
 * Runs the phone-number login screen, where the user enters a country code and number, then either
 * a verification code or a password. Button clicks and keyboard actions all lead to handleAction,
 * which reads the shared LoginViewModel state and picks which step's input to send. The state
 * flow, filtered to the phone method, moves the motion layout between the username, verify and
 * password steps and relabels the action button. onViewCreated wires the number picker, then the
 * listeners, then the observers.
 */
package login.screens.login.mobile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import custom.viewbinding.ViewBindingFragment
import kotlinx.coroutines.flow.filter
import login.model.LoginMethod
import login.screens.login.LoginViewModel
import login.util.LoginAction
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentLoginMobileBinding
import util.collectOnLifeCycle
import util.hideKeyboard
import util.setLastSelection

class LoginMobileFragment : ViewBindingFragment<FragmentLoginMobileBinding>(), View.OnClickListener {

    /**
     * Scoped to the hosting activity, so this fragment shares its login state with the activity
     * and with any other fragment that gets the model the same way.
     */
    private val vm: LoginViewModel by activityViewModels()

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentLoginMobileBinding.inflate(inflater, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setUpCCPNumber()
        initListeners()
        initObservers()
    }

    private fun setUpCCPNumber() {
        // Linking the edit text to the picker lets the picker check the typed digits and build the
        // full and formatted numbers from them.
        binding.ccp.registerCarrierNumberEditText(binding.editTextCarrierNumber)
        binding.ccp.setPhoneNumberValidityChangeListener { isValid ->
            if (!isValid) return@setPhoneNumberValidityChangeListener
            val full = binding.ccp.formattedFullNumber
            val countryCode = binding.ccp.selectedCountryCode

            // For example, with the formatted number "+46 70 123 45 67" and the country code "46",
            // this gives "70 123 45 67". If the code is not found, substringAfter returns the
            // whole formatted string.
            val phoneNumber =
                full.substringAfter(countryCode).trim()
            binding.editTextCarrierNumber.setText(phoneNumber)
            // setText moves the cursor, so the selection is set again straight after it.
            binding.editTextCarrierNumber.setLastSelection()
        }
    }

    private fun initListeners() {
        binding.actionButton.setOnClickListener(this)
        binding.passwordForgottenButton.setOnClickListener(this)
        binding.newMobileButton.setOnClickListener(this)
        binding.fingerPrintButton.setOnClickListener(this)

        binding.editTextCarrierNumber.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                handleAction()
                view.clearFocus()
            }
            // Returning false lets the keyboard's default handling of the action run as well.
            return@setOnEditorActionListener false
        }

        binding.verifyInput.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                handleAction()
                view.clearFocus()
            }
            return@setOnEditorActionListener false
        }
    }

    override fun onClick(view: View) {
        hideKeyboard(view)
        val state = vm.state.value
        // Taps during loading are ignored, but the keyboard is hidden first anyway.
        if (state.loading) {
            return
        }

        when (view) {
            binding.actionButton -> {
                handleAction(state)
            }
            binding.passwordForgottenButton -> {
                openForgottenPassword()
            }
            binding.newMobileButton ->{
                openNewPhoneNumber()
            }
            binding.fingerPrintButton -> {
                vm.loginWithBiometrics(this)
            }
        }
    }

    private fun handleAction(
        state: LoginViewModel.LoginState = vm.state.value
    ) {
        // This check is repeated here because the editor actions call this method without going
        // through onClick's guard.
        if (state.loading) return
        when (state.currentAction) {
            // A null action means no step has started yet, so the input is taken as the username.
            // It is sent in full international form along with the picker's validity flag, and the
            // view model decides what to do with an invalid number.
            null -> {
                val username =
                    binding.ccp.fullNumberWithPlus // Use username as phone number in whole number format.
                vm.giveUsername(username, binding.ccp.isValidFullNumber)
            }
            LoginAction.Verify -> {
                vm.giveVerificationCode(
                    binding.verifyInput.text.toString()
                )
            }
            LoginAction.Password -> {
                vm.givePassword(
                    binding.passwordInput.text.toString()
                )
            }
            else -> {}
        }
    }

    private fun openForgottenPassword() {
        // Uses the username already held in the config if there is one, and otherwise the number
        // currently in the picker.
        val username = vm.state.value.config.username
        vm.goToModule {
            onGoToChangePwMobile(
                username ?: binding.ccp.fullNumberWithPlus,
                true
            )
        }
    }

    private fun openNewPhoneNumber() {
        vm.goToModule { onGoToChangeNumber(true, null) }
    }

    private fun initObservers() {
        // Observe phone number login state changes.

        vm.state.filter { s -> s.method == LoginMethod.PHONE }.collectOnLifeCycle(
            this,
            Lifecycle.State.RESUMED
        ) { handleGuiState(it) }

        vm.hasBiometrics.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            binding.fingerPrintButton.isVisible = it
        }
    }

    private fun handleGuiState(state: LoginViewModel.LoginState) {
        // The branches depend on sessionResponse.action, not currentAction. A response with any
        // other action leaves the layout as it is, but the loading indicator below is still
        // updated.
        if (state.sessionResponse == null) {
            // Start by asking username.
            binding.motion.transitionToState(R.id.username)
            binding.actionButton.setText(R.string.tyra_next)
        } else if (state.sessionResponse?.action == LoginAction.Verify) {
            // Ask for the verification code next.
            binding.motion.transitionToState(R.id.verify)
            binding.actionButton.setText(R.string.tyra_next)
            binding.verifyInput.requestFocus()
        } else if (state.sessionResponse?.action == LoginAction.Password) {
            // Ask for the password.
            binding.motion.transitionToState(R.id.password)
            binding.actionButton.setText(R.string.tyra_login)
            binding.passwordInput.requestFocus()
        }
        binding.loading.isVisible = state.loading
    }
}
