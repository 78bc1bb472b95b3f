/*
 * Runs the BankID login screen from an activity-scoped LoginViewModel. Clicks send the typed
 * personal number or the chosen device to the view model. BankID state moves a MotionLayout
 * between its username and choice states and toggles loading spinners. A separate polling flow
 * shows or dismisses a BankIDDialog and may launch the BankID app, and a cancel from that dialog
 * goes back to the view model. All collectors run only while the view lifecycle is RESUMED.
 */
package login.screens.login.bankid

import android.content.ActivityNotFoundException
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import custom.bankid.BankId
import custom.bankid.pollingdialogs.BankIDDialog
import custom.civic_no.CivicNoUtil
import custom.viewbinding.ViewBindingFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import login.model.LoginMethod
import login.screens.login.LoginViewModel
import login.util.BankIdLoginConfig
import login.util.LoginAction
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentLoginBankidBinding
import util.SnackColor
import util.collectOnLifeCycle
import util.hideKeyboard
import util.watchAsFlow

class LoginBankidFragment : ViewBindingFragment<FragmentLoginBankidBinding>(), View.OnClickListener {

	private val vm: LoginViewModel by activityViewModels()
	/**
	 * Non-null only while a polling dialog is open, so a second dialog is never stacked on the
	 * first.
	 */
	private var bankIDDialog: BankIDDialog? = null

	override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLoginBankidBinding {
		return FragmentLoginBankidBinding.inflate(inflater, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		initObservers()
		initListeners()

		// Below API 23 only the other-device option stays visible.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			binding.thisDeviceButton.visibility = View.GONE
		}
	}

	private fun initListeners() {
		binding.actionButton.setOnClickListener(this)
		binding.thisDeviceButton.setOnClickListener(this)
		binding.otherDeviceButton.setOnClickListener(this)

		// Checking free input switches the field from digits to upper-case text.
		binding.freeInputCheck.setOnCheckedChangeListener { _, isChecked ->
			binding.personalNumberInput.inputType = if (isChecked) {
				InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
			} else {
				InputType.TYPE_CLASS_NUMBER
			}
		}
	}

	override fun onClick(v: View) {
		hideKeyboard(binding.personalNumberInput)
		// The keyboard is hidden first, but clicks are ignored while a request is loading.
		if (vm.state.value.loading) return

		when (v) {
			binding.actionButton -> vm.giveUsername(binding.personalNumberInput.text.toString())
			binding.thisDeviceButton -> vm.giveBankIdDevice(true)
			binding.otherDeviceButton -> vm.giveBankIdDevice(false)
		}
	}

	private fun initObservers() {

		// States for other login methods are dropped, so this screen reacts only to BankID.
		vm.state.filter { it.method == LoginMethod.BANKID }.collectOnLifeCycle(viewLifecycleOwner, Lifecycle.State.RESUMED) {
			handleGuiState(it)
		}

		vm.startBankIdPolling.collectOnLifeCycle(viewLifecycleOwner, Lifecycle.State.RESUMED) { (hasStarted, openBankIdAutomatically, bankIdInfo) ->
			handlePollingBankIDDialog(openBankIdAutomatically, hasStarted)

			// The app is launched only when polling has started, automatic opening was requested
			// and there is info to build the intent from.
			if (hasStarted && openBankIdAutomatically && bankIdInfo != null) {
				lifecycleScope.launch(Dispatchers.Main.immediate) {
					val appLaunchIntent = BankId.getOpenBankIdIntent(bankIdInfo)
					try {
						delay(1000)
						startActivity(appLaunchIntent)
					} catch (e: ActivityNotFoundException) {
						vm.snackbar.showSnack(SnackColor.Red, R.string.tyra_open_bankid)
					}
				}
			}
		}

		binding.personalNumberInput.watchAsFlow().collectOnLifeCycle(viewLifecycleOwner, Lifecycle.State.RESUMED) {
			// The checkbox shows only for non-blank text that passes isValidSECivicNo.
			binding.personalNumberCheckBox.visibility = if (it.isNullOrBlank() || !CivicNoUtil.isValidSECivicNo(it)) View.GONE else View.VISIBLE
		}
	}

	private fun handleGuiState(state: LoginViewModel.LoginState) {
		if (state.sessionResponse == null) {
			binding.motion.transitionToState(R.id.username)
			if (state.loading) {
				binding.actionLoading.visibility = View.VISIBLE
			}
		} else if (state.sessionResponse?.action == LoginAction.BankID) {
			binding.motion.transitionToState(R.id.choice)
		} else if (state.sessionResponse?.action == LoginAction.PollBankId) {
			// The transition is skipped when already at choice, so repeated poll emissions leave
			// the layout as it is.
			if (binding.motion.currentState != R.id.choice) {
				binding.motion.transitionToState(R.id.choice)
			}

			// A config that is not a BankIdLoginConfig defaults to the this-device spinner.
			val thisDevice = (state.config as? BankIdLoginConfig)?.thisDevice ?: true
			if (state.loading) {
				if (thisDevice) binding.thisDeviceLoading.visibility = View.VISIBLE
				else binding.otherDeviceLoading.visibility = View.VISIBLE
			}
		}


		// The branches above only ever show spinners, so any state that is not loading hides all
		// three here.
		if (!state.loading) {
			binding.actionLoading.visibility = View.GONE
			binding.thisDeviceLoading.visibility = View.GONE
			binding.otherDeviceLoading.visibility = View.GONE
		}
	}


	private fun handlePollingBankIDDialog(show: Boolean, thisDevice: Boolean) {
		if (show && bankIDDialog == null) {
			bankIDDialog = BankIDDialog.show(this, thisDevice)
			// A cancelled result from the dialog stops polling through the view model.
			setFragmentResultListener("BankIDDialog.REQUEST") { _, args ->
				if (args.getBoolean("BankIDDialog.CANCELLED", false)) vm.cancelPollingBankId()
			}
		} else if (!show) {
			// Clearing both the dialog and its listener lets the next show create fresh ones.
			bankIDDialog?.dismiss()
			bankIDDialog = null
			clearFragmentResultListener("BankIDDialog.REQUEST")
		}
	}

}
