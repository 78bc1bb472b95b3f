/*
 * Runs a phone-number change flow with three screen states (old number, verification code, new
 * number), held in the view model's state LiveData. The fragment passes its arguments to the view
 * model factory and links the country picker to the number field. The Next button calls the view
 * model method that matches the current state. Observers redraw titles, fields and loading wheels
 * on each change. When loading reports doneGoBack, the fragment waits a second, clears biometric
 * login data and hands control back to the host, which must implement ChangePhoneNumberInterface.
 */
package settings.screens.changeNumber

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import custom.biometrics.Biometric
import custom.viewbinding.ViewBindingFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentChangeNumberBinding
import settings.model.ChangeNumberState
import settings.model.ChangePhoneNumberInterface
import util.hideKeyboard
import util.setHideKeyboardOnTouchAndClearFocus
import util.setLastSelection
import util.setUpSnackBar

class ChangeNumberFragment : ViewBindingFragment<FragmentChangeNumberBinding>() {

    /**
     * Built lazily on first access. If arguments is null, phoneNumber is null and fromLogin falls
     * back to true; if arguments exists but lacks the key, getBoolean returns false instead.
     */
    private val vm: ChangeNumberViewModel by viewModels {
        ChangeNumberViewModelFactory(
            requireContext(),
            arguments?.getString("phoneNumber"),
            arguments?.getBoolean("fromLogin") ?: true
        )
    }
    /**
     * Set only between onAttach and onDetach, so callers use a safe call and do nothing while the
     * fragment is detached.
     */
    private var goToModel: ChangePhoneNumberInterface? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Casting here makes a host without the interface fail at attach time, with a message
        // naming the context, rather than later when the flow finishes.
        goToModel = try {
            context as ChangePhoneNumberInterface
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ChangePhoneNumberInterface")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference on detach keeps the fragment from holding on to the departed
        // host.
        this.goToModel = null
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentChangeNumberBinding {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        return FragmentChangeNumberBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        initListeners()
        initObservers()

        setHideKeyboardOnTouchAndClearFocus(binding.root)
    }

    private fun initUi() {
        binding.ccp.registerCarrierNumberEditText(binding.editTextCarrierNumber)
        // On a valid number, the field is rewritten with the formatted part after the country
        // code. For example, formattedFullNumber "+46 70 123 45 67" with code "46" gives " 70 123
        // 45 67", trimmed to "70 123 45 67", and the cursor is then moved to the end.
        binding.ccp.setPhoneNumberValidityChangeListener {
            if (it) {
                binding.editTextCarrierNumber.setText(
                    binding.ccp.formattedFullNumber.substringAfter(binding.ccp.selectedCountryCode)
                        .trim()
                )
                binding.editTextCarrierNumber.setLastSelection()
            }
        }
    }

    private fun initListeners() {
        // The keyboard action on either field acts as pressing Next and returns callOnClick's
        // result as the handled flag.
        binding.editTextCarrierNumber.setOnEditorActionListener { _, _, _ ->
            binding.changeNumberNextBtn.callOnClick()
        }
        binding.changeNumberCodeEditText.setOnEditorActionListener { _, _, _ ->
            binding.changeNumberNextBtn.callOnClick()
        }
        binding.changeNumberNextBtn.setOnClickListener {
            hideKeyboard()
            // Code checks the entered code and passes whether it is empty. NewNumber reached from
            // login submits the new number. Every other case sends a verification code to the
            // picker's full number, including OldNumber, NewNumber outside login, or a null state.
            if (vm.state.value == ChangeNumberState.Code) {
                vm.checkCode(
                    requireContext(),
                    binding.changeNumberCodeEditText.text.toString(),
                    binding.changeNumberCodeEditText.text.toString().isEmpty()
                )
            } else if (vm.state.value == ChangeNumberState.NewNumber && vm.fromLogin) {
                vm.changeNumber(requireContext(), binding.ccp.fullNumberWithPlus)
            } else {
                vm.sendVerificationCode(binding.ccp.fullNumberWithPlus)
            }
        }
        binding.changeNumberBackBtn.setOnClickListener {
            hideKeyboard()
            // Back is shown only in the Code state and returns to OldNumber, which the state
            // observer then redraws.
            vm.state.value = ChangeNumberState.OldNumber
        }
    }

    private fun initObservers() {
        vm.state.observe(viewLifecycleOwner) {
            if (it != null) {
                hideKeyboard()
                // Both inputs are cleared on every state change, so text typed in one step never
                // carries into the next.
                binding.editTextCarrierNumber.setText("")
                binding.changeNumberCodeEditText.setText("")
                binding.changeNumberPhoneLayout.visibility =
                    if (it == ChangeNumberState.OldNumber || it == ChangeNumberState.NewNumber) View.VISIBLE else View.GONE
                binding.changeNumberBackBtn.visibility =
                    if (it == ChangeNumberState.Code) View.VISIBLE else View.GONE
                binding.changeNumberPasswordLayout.visibility =
                    if (it == ChangeNumberState.Code) View.VISIBLE else View.GONE
                // Any other state leaves the titles as they were.
                when (it) {
                    ChangeNumberState.OldNumber -> {
                        binding.loginHeadTitle.setText(getString(R.string.change_number_header))
                        binding.logInSubTitle.setText(getString(R.string.change_number_sub_header))
                        binding.loginExtraTitle.setText(getString(R.string.change_number_extra_header))
                    }

                    ChangeNumberState.Code -> {
                        if (vm.fromLogin) {
                            binding.logInSubTitle.setText(getString(R.string.change_number_sub_header_code))
                        } else {
                            binding.logInSubTitle.setText(getString(R.string.change_number_sub_header_code_client))
                        }
                        binding.loginHeadTitle.setText(getString(R.string.change_number_header_code))
                        // The code step has no extra line, so that title is emptied.
                        binding.loginExtraTitle.setText(null)
                    }

                    ChangeNumberState.NewNumber -> {
                        if (vm.fromLogin) {
                            binding.loginHeadTitle.setText(getString(R.string.change_number_header_new_number))
                            binding.logInSubTitle.setText(getString(R.string.change_number_sub_header_new_number))
                            binding.loginExtraTitle.setText(getString(R.string.change_number_extra_header_new_number))
                        } else {
                            binding.loginHeadTitle.setText(getString(R.string.change_number_header_new_number_client))
                            binding.logInSubTitle.setText(getString(R.string.change_number_sub_header_new_number_client))
                            binding.loginExtraTitle.setText(getString(R.string.change_number_extra_header_new_number_client))
                        }
                    }

                    else -> {}
                }
            }
        }

        vm.mLoading.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.loginLoadingWheel.visibility =
                    if (it.loading) View.VISIBLE else View.GONE
                // Both wheels follow the same flag, so whichever layout is visible shows progress.
                binding.loginLoadingWheelCode.visibility =
                    if (it.loading) View.VISIBLE else View.GONE
                if (it.doneGoBack) {
                    hideKeyboard()
                    // Launched in the fragment's lifecycleScope rather than the view's, so the
                    // delayed hand-off is cancelled only if the fragment itself is destroyed.
                    lifecycleScope.launch(Dispatchers.Main.immediate) {
                        delay(1000)
                        Biometric.removeBiometricLoginData(requireContext())
                        goToModel?.onGoBackFromChangeNumber()
                    }
                }
            }
        }
        setUpSnackBar(vm.snackBarLiveData)
    }

    companion object {
        @JvmStatic
        fun newInstance(fromLogin: Boolean, phoneNumber: String?) =
            ChangeNumberFragment().apply {
                // Uses the same keys that the view model factory reads.
                arguments = Bundle().apply {
                    putBoolean("fromLogin", fromLogin)
                    putString("phoneNumber", phoneNumber)
                }
            }
    }
}
