/*
 * Runs a two-step phone verification screen: the user enters a number with a country picker and
 * requests a code, then types the code to confirm it. Button taps go to the view model according
 * to the current MultiVerifyState, and a state observer redraws the layout whenever that state
 * changes. On DONE the fragment passes the number to the host activity through GoToModule and
 * resets the state to IDLE. Loading and snackbar LiveData from the view model drive the progress
 * wheel and the messages.
 */
package admin.admin.multi_user.screens

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import custom.viewbinding.ViewBindingFragment
import enums.MultiVerifyState
import live_data.SnackBarObserver
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentMultiCreateUserInfoBinding
import util.setHideKeyboardOnTouchAndClearFocus
import util.showSnackBar

class MultiCreateUserInfoVerifyFragment : ViewBindingFragment<FragmentMultiCreateUserInfoBinding>() {

    /**
     * Set in onAttach only when the host context implements GoToModule. Otherwise the cast failure
     * is printed and this stays null, so every call through it is skipped. It is cleared in
     * onDetach so no detached activity is kept.
     */
    private var mGoToModule: GoToModule? = null

    /**
     * Null until the first code request. If it is still null at DONE, the picker's current full
     * number is used instead.
     */
    private var mRequestedNumber: String? = null

    private val mViewModel: MultiCreateUserInfoVerifyFragmentViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            mGoToModule = context as GoToModule
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    override fun onDetach() {
        super.onDetach()
        mGoToModule = null
    }

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ) = FragmentMultiCreateUserInfoBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing first means LiveData delivers its current state at once, so the layout matches
        // that state before the listeners can be used.
        initObservers()

        initData()

        setListeners()

        setHideKeyboardOnTouchAndClearFocus(binding.root)
    }

    private fun initData() {
        // Linking the edit text lets the picker read the typed number, which fullNumberWithPlus
        // and the validity listener below rely on.
        binding.multiCreateUserInfoMobNumCcp.registerCarrierNumberEditText(binding.multiCreateUserInfoMobNumEditText)
    }

    private fun initObservers() {
        mViewModel.mState.observe(viewLifecycleOwner) {
            when (it) {
                MultiVerifyState.IDLE -> {
                    // In IDLE the number-entry layout is restored only when the view model's mInit
                    // flag is false; otherwise the layout is left unchanged.
                    if (!mViewModel.mInit) {
                        showVerifyLayout(false)
                    }
                }
                MultiVerifyState.VERIFY -> {
                    showVerifyLayout(true)
                }
                MultiVerifyState.DONE -> {
                    // The number is the one that was sent to verifyPhoneNumber, so later edits to
                    // the field do not change it.
                    mGoToModule?.goToAddMultiUser(isCreate = true, verifiedPhoneNumber = mRequestedNumber ?: binding.multiCreateUserInfoMobNumCcp.fullNumberWithPlus)
                    // Going back to IDLE keeps the DONE value from triggering navigation again if
                    // this observer receives the latest value a second time.
                    mViewModel.mState.value = MultiVerifyState.IDLE
                }
                else -> {}
            }
        }

        mViewModel.mLoading.observe(viewLifecycleOwner) { loading ->
            if (loading != null) {
                if (loading.loading) {
                    binding.multiCreateUserInfoProgWheel.visibility = View.VISIBLE
                } else {
                    binding.multiCreateUserInfoProgWheel.visibility = View.GONE
                }
            }
        }

        mViewModel.mSnackBarMessage.observe(viewLifecycleOwner, SnackBarObserver { snackBarMessage ->
            showSnackBar(snackBarMessage)
        })
    }

    private fun setListeners() {
        binding.multiCreateUserInfoCreateUserBtn.setOnClickListener {
            // One button serves both steps. In IDLE it requests a code for the picker's number, in
            // VERIFY it submits the trimmed code, and any other state or null ignores the tap.
            when (mViewModel.mState.value) {
                MultiVerifyState.IDLE -> {
                    mRequestedNumber = binding.multiCreateUserInfoMobNumCcp.fullNumberWithPlus
                    mViewModel.verifyPhoneNumber(binding.multiCreateUserInfoMobNumCcp.fullNumberWithPlus)
                }
                MultiVerifyState.VERIFY -> {
                    mViewModel.verifyToken(binding.multiCreateUserInfoPinTil.editText?.text.toString().trim())
                }
                else -> {

                }
            }
        }

        binding.multiCreateUserInfoChangeNumBtn.setOnClickListener {
            // The state observer then unlocks the number field and hides the code field, so a new
            // number can be requested.
            mViewModel.mState.value = MultiVerifyState.IDLE
        }

        binding.multiCreateUserInfoMobNumCcp.setPhoneNumberValidityChangeListener { isValid: Boolean ->
            if (isValid) {
                // Drops as many leading characters as the country code with plus has, so the field
                // holds the formatted national part. The cursor then moves to the end so further
                // typing appends.
                val stringNumber: String = binding.multiCreateUserInfoMobNumCcp.formattedFullNumber
                binding.multiCreateUserInfoMobNumEditText.setText(
                    stringNumber.substring(
                        binding.multiCreateUserInfoMobNumCcp.selectedCountryCodeWithPlus.length
                    )
                )
                binding.multiCreateUserInfoMobNumEditText.setSelection(binding.multiCreateUserInfoMobNumEditText.text.toString().length)
            }
        }

        binding.multiCreateUserSchoolAccountInfoBtn.setOnClickListener {
            mGoToModule?.onGoToManuals()
        }
    }

    /**
     * true locks the number and shows the code field and the change-number button with the next
     * label; false reverses each of these changes.
     */
    private fun showVerifyLayout(show: Boolean) {
        if (show) {
            binding.multiCreateUserInfoChangeNumBtn.visibility = View.VISIBLE
            binding.multiCreateUserInfoPinTil.visibility = View.VISIBLE
            binding.multiCreateUserInfoMobNumCcp.isClickable = false
            binding.multiCreateUserInfoMobNumEditText.isEnabled = false
            binding.multiCreateUserInfoCreateUserBtn.text = getString(R.string.tyra_next)
        } else {
            binding.multiCreateUserInfoChangeNumBtn.visibility = View.GONE
            binding.multiCreateUserInfoPinTil.visibility = View.GONE
            binding.multiCreateUserInfoMobNumCcp.isClickable = true
            binding.multiCreateUserInfoMobNumEditText.isEnabled = true
            binding.multiCreateUserInfoCreateUserBtn.text = getString(R.string.multi_verify_controll_number_btn)
        }
    }

    /**
     * Implemented by the host activity. onGoToManuals serves the info button, and goToAddMultiUser
     * is called after verification with isCreate set to true.
     */
    interface GoToModule {
        fun onGoToManuals()
        fun goToAddMultiUser(isCreate: Boolean, verifiedPhoneNumber: String)
    }
}
