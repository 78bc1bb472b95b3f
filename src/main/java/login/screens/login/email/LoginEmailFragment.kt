/*
 * Drives the email login screen from the activity-scoped LoginViewModel, which holds all login
 * state. While the fragment is resumed, it collects view-model state for the EMAIL method and
 * moves a MotionLayout between the username, verify and password steps according to
 * sessionResponse.action. The action button and the keyboard's Next key both go through
 * handleAction, which picks the view-model call from currentAction. Input is ignored while
 * state.loading is true. The fingerprint button is shown only while hasBiometrics emits true.
 */
package login.screens.login.email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import custom.viewbinding.ViewBindingFragment
import kotlinx.coroutines.flow.filter
import login.model.LoginMethod
import login.screens.login.LoginViewModel
import login.screens.login.LoginViewModel.LoginState
import login.util.LoginAction.Password
import login.util.LoginAction.Verify
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentLoginEmailBinding
import util.collectOnLifeCycle
import util.hideKeyboard

class LoginEmailFragment : ViewBindingFragment<FragmentLoginEmailBinding>(), View.OnClickListener {
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentLoginEmailBinding.inflate(inflater, container, false)
    /**
     * activityViewModels scopes the instance to the host activity, so fragments of that activity
     * share one LoginViewModel and its state.
     */
    val vm: LoginViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
        initListeners()
    }

    private fun initListeners() {
        binding.actionButton.setOnClickListener(this)
        binding.passwordForgottenButton.setOnClickListener(this)
        binding.fingerPrintButton.setOnClickListener(this)
        // Only IME_ACTION_NEXT submits, with the same loading guard as onClick; returning false
        // leaves the action unconsumed, so the default editor handling still runs.
        binding.emailInput.setOnEditorActionListener { v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_NEXT && !vm.state.value.loading){
                handleAction(vm.state.value)
            }
            false
        }
    }

    override fun onClick(view: View?) {
        // The keyboard is hidden before the loading check, so even an ignored tap closes it.
        hideKeyboard(binding.emailInput)
        val state = vm.state.value
        if(state.loading) return
        when(view){
            binding.actionButton -> {
                handleAction(state)
            }
            binding.passwordForgottenButton -> {
                vm.goToModule { onGoToChangePwEmail(true) }
            }
            binding.fingerPrintButton -> {
                vm.loginWithBiometrics(this)
            }
        }
    }

    private fun initObservers() {
        // The filter keeps states for other login methods away from handleGuiState; both
        // collectors only run while the lifecycle is at least RESUMED.
        vm.state
            .filter { it.method == LoginMethod.EMAIL }
            .collectOnLifeCycle(this, Lifecycle.State.RESUMED){
                handleGuiState(it)
            }
        vm.hasBiometrics
            .collectOnLifeCycle(this, Lifecycle.State.RESUMED){
                binding.fingerPrintButton.visibility = if(it) View.VISIBLE else View.GONE
            }
    }

    /**
     * A null currentAction submits the email as the username, Verify submits the code and Password
     * submits the password; any other action does nothing.
     */
    private fun handleAction(state: LoginState){
        when(state.currentAction){
            null -> { // Start action (login/pw)
                vm.giveUsername(binding.emailInput.text.toString())
            }
            Verify -> { // 2FA
                vm.giveVerificationCode(binding.verifyInput.text.toString())
            }
            Password -> { // Normal pw
                vm.givePassword(binding.passwordInput.text.toString())
            }
            else -> {
                // go on
            }
        }
    }
    /**
     * The step shown follows sessionResponse.action, not currentAction; any other action leaves
     * the motion state and button text as they were.
     */
    private fun handleGuiState(state: LoginState){
        if (state.sessionResponse == null) { // User at start
            binding.motion.transitionToState(R.id.username)
            binding.actionButton.setText(R.string.tyra_next)
        } else if (state.sessionResponse?.action == Verify) { // Verify
            binding.motion.transitionToState(R.id.verify)
            binding.actionButton.setText(R.string.tyra_next)
            binding.verifyInput.requestFocus()
        } else if (state.sessionResponse?.action == Password) { // Password
            binding.motion.transitionToState(R.id.password)
            binding.actionButton.setText(R.string.tyra_login)
            binding.passwordInput.requestFocus()
        }
        // The spinner is updated after every branch, including states that match none of them.
        binding.actionLoading.visibility = if (state.loading) View.VISIBLE else View.GONE
    }

}
