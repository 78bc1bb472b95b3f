/*
 * Shows a dialog that asks the user for a Swedish civic number and then saves it, verifies it or
 * skips the step. Clicks and text edits are checked here and passed to
 * AskForUserSECivicNoViewModel. Its flows drive the screen: state picks the motion layout scene,
 * isLoading toggles the progress bar, and pollingSession opens a verification polling dialog. When
 * finished emits, the outcome is posted as a fragment result under REQUEST_KEY, and the listener
 * that show registered turns it into a UserCivicNoCallback call. Dismissing without that result
 * posts SAVED=false instead, unless resultHandled is already set.
 */
package custom.civic_no

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import custom.bankid.BankId
import custom.bankid.pollingdialogs.VerificationPollingBankIdDialog
import custom.viewbinding.ViewBindingDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogUserCivicSeNoBinding
import util.collectOnLifeCycle
import util.hideKeyboard
import util.setUpSnackBar
import util.vibrate

class DialogAskForUserSECivicNo :
    ViewBindingDialogFragment<DialogUserCivicSeNoBinding>(),
    View.OnClickListener,
    TextWatcher {

    companion object {
        /**
         * All result and argument keys are private, so a result can only be received through the
         * listener that show registers.
         */
        private const val REQUEST_KEY = "DialogAskForUserCivicNo.REQUEST_KEY"

        private const val SAVED = "DialogAskForUserCivicNo.SAVED"
        private const val CIVIC_NO = "DialogAskForUserCivicNo.CIVIC_NO"
        private const val VERIFIED = "DialogAskForUserCivicNo.VERIFIED"

        private const val FROM_PROFILE = "DialogAskForUserCivicNo.FROM_PROFILE"

        private const val ONLY_VERIFY = "DialogAskForUserCivicNo.ONLY_VERIFY"

        @JvmStatic
        @JvmOverloads
        fun show(
            owner: Fragment,
            fromProfile: Boolean = false,
            onlyVerify: Boolean = false,
            onComplete: UserCivicNoCallback? = null
        ) : DialogAskForUserSECivicNo {
            return show(owner.parentFragmentManager, fromProfile, onlyVerify, onComplete)
        }

        @JvmStatic
        @JvmOverloads
        fun show(
            fragmentManager: FragmentManager,
            fromProfile: Boolean = false,
            onlyVerify: Boolean = false,
            onComplete: UserCivicNoCallback? = null
        ): DialogAskForUserSECivicNo {
            // Both show overloads create the dialog the same way: the two flags go into arguments
            // so they survive recreation, and the callback is kept only in the result listener.
            return DialogAskForUserSECivicNo().also {
                it.arguments = bundleOf(
                    FROM_PROFILE to fromProfile,
                    ONLY_VERIFY to onlyVerify
                )

                it.show(fragmentManager, TAG)

                if (onComplete != null) {
                    // The listener lives on the dialog's parent fragment manager and is tied to
                    // the dialog's lifecycle, so only results posted by this dialog instance reach
                    // onComplete.
                    it.setFragmentResultListener(REQUEST_KEY) { _, args ->
                        onComplete.onCompletion(
                            args.getBoolean(SAVED),
                            args.getString(CIVIC_NO),
                            args.getBoolean(VERIFIED)
                        )

                        // The listener is removed after the first result, so onComplete runs at
                        // most once even if onDismiss later posts SAVED=false.
                        it.parentFragmentManager.clearFragmentResultListener(REQUEST_KEY)
                    }
                }
            }
        }

        const val TAG = "DialogAskForUserCivicNo.TAG"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        safeBinding = DialogUserCivicSeNoBinding.inflate(inflater, container, false)
        // By default a touch outside the dialog does not close it; onViewCreated turns this back
        // on only when fromProfile is set.
        dialog?.setCanceledOnTouchOutside(false)

        return safeBinding?.root
    }

    private val vm: AskForUserSECivicNoViewModel by viewModels()

    /**
     * A missing argument bundle or key, or a value that is not a Boolean, falls back to false.
     */
    private val fromProfile: Boolean by lazy { arguments?.get(FROM_PROFILE) as? Boolean ?: false }
    private val onlyVerify: Boolean by lazy { arguments?.get(ONLY_VERIFY) as? Boolean ?: false }

    /**
     * Once this is true, onDismiss posts no fallback result; it is set after a finished result, or
     * at once when fromProfile is set.
     */
    private var resultHandled = false
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initObservers()
        initListeners()

        // Verifying on this device is not offered below API 23
        if (Build.VERSION.SDK_INT < 23) {
            binding.verifyThisButton.isEnabled = false
        }
        
        // Opened from the profile: cancellable, and no result is sent on dismiss
        if (fromProfile) {
            dialog?.setCanceledOnTouchOutside(true)

            // With fromProfile set, closing the dialog sends no SAVED=false result, so the caller
            // hears back only when the view model reports finished.
            resultHandled = true

            binding.apply {
                skipButton.setText(R.string.tyra_cancel)
            }
        }

        if (onlyVerify) {
            // INVISIBLE hides the save button but keeps its space in the layout.
            binding.saveButton.visibility = View.INVISIBLE
        }
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackbar, isDialog = true)

        vm.state.collectOnLifeCycle(
            viewLifecycleOwner,
            Lifecycle.State.RESUMED,
            FlowCollector {
                setState(it)
            })

        vm.finished.collectOnLifeCycle(
            viewLifecycleOwner,
            Lifecycle.State.RESUMED,
            FlowCollector { (saved, civicNo, verified) ->
                setFragmentResult(
                    REQUEST_KEY,
                    bundleOf(
                        SAVED to saved,
                        CIVIC_NO to civicNo,
                        VERIFIED to verified
                    )
                )

                // This is set before dismiss so that onDismiss does not overwrite the real result
                // with SAVED=false.
                resultHandled = true

                // dismiss touches the fragment manager, so it is run on the main dispatcher
                // whatever context the collector uses.
                withContext(Dispatchers.Main.immediate) {
                    dismiss()
                }
            })

        vm.isLoading.collectOnLifeCycle(
            viewLifecycleOwner,
            Lifecycle.State.RESUMED,
            FlowCollector {
                binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            }
        )

        vm.pollingSession.collectOnLifeCycle(
            viewLifecycleOwner,
            Lifecycle.State.RESUMED,
            FlowCollector { (type, session, canceledByUser) ->
                VerificationPollingBankIdDialog.show(
                    owner = this@DialogAskForUserSECivicNo,
                    nin = type!!,
                    session = session,
                    thisDevice = canceledByUser
                )

                // The listener is keyed by the session id, so the outcome of each polling session
                // is routed to getPollingResults.
                setFragmentResultListener(session.sessionId, this@DialogAskForUserSECivicNo::getPollingResults)
            }
        )
    }

    private fun initListeners() {
        binding.ninInput.editText?.addTextChangedListener(this)
        binding.saveButton.setOnClickListener(this)
        binding.verifyButton.setOnClickListener(this)
        binding.verifyThisButton.setOnClickListener(this)
        binding.verifyOtherButton.setOnClickListener(this)
        binding.backFromSkipButton.setOnClickListener(this)
        binding.backFromSaveButton.setOnClickListener(this)
        binding.skipButton.setOnClickListener(this)
        binding.quitButton.setOnClickListener(this)
    }

    /**
     * Every branch ends in Unit, so this when is an expression that must cover each State subtype.
     */
    private fun setState(state: AskForUserSECivicNoViewModel.State) = when (state) {
        is AskForUserSECivicNoViewModel.State.Start -> {
            if (!state.nin.isNullOrBlank()) binding.ninInput.editText?.setText(state.nin)

            binding.motion.transitionToState(R.id.start)

            Unit
        }

        is AskForUserSECivicNoViewModel.State.Skip -> {
            binding.motion.transitionToState(R.id.skip)

            Unit
        }

        is AskForUserSECivicNoViewModel.State.Save -> {
            binding.verifyNin.setText(state.nin)

            binding.motion.transitionToState(R.id.save)

            Unit
        }
    }

    override fun onClick(view: View) {
        // The keyboard is hidden on every click, before any button-specific action.
        hideKeyboard(binding.ninInput.editText)

        when (view) {
            binding.skipButton -> {
                // From the profile this button reads as cancel and closes the dialog at once,
                // without going through the view model.
                if (fromProfile) {
                    dismiss()
                } else {
                    vm.skip()
                }
            }

            binding.quitButton -> vm.skip()

            binding.backFromSkipButton, binding.backFromSaveButton -> vm.back()

            // Both the verify and the save buttons go through ninAction, so the view model only
            // ever gets input that passed isValidSECivicNo.
            binding.verifyButton -> ninAction { vm.goToSave(it) }
            binding.saveButton -> ninAction { vm.saveUnverified(it) }

            binding.verifyThisButton -> vm.verifyNin(true)

            binding.verifyOtherButton -> vm.verifyNin(false)
        }
    }

    // Runs onValidNin for a valid Swedish civic no, otherwise shows an error
    private fun ninAction(onValidNin: (String) -> Unit) = binding.ninInput.let {
        val nin = it.editText?.text?.toString().orEmpty()

        if (CivicNoUtil.isValidSECivicNo(nin)) {
            onValidNin(nin)
        } else {
            // On invalid input the view model is not called; the field vibrates and shows the
            // Swedish format hint.
            it.vibrate()
            it.error = getString(R.string.nin_error_sweden_hint)
        }
    }

    private var fullCivicNoEnteredOnce = false

    override fun onTextChanged(nin: CharSequence?, start: Int, before: Int, count: Int) {
        // Blank text returns before validation, so clearing the field leaves any previous error in
        // place.
        if (nin.isNullOrBlank()) return

        // Validate input only once a full civic no has been entered
        if (!fullCivicNoEnteredOnce) {
            // No error is shown while the first number is typed: eleven characters return here,
            // and the twelfth turns validation on. After that every change is checked, so deleting
            // back to eleven characters shows the error.
            if (nin.length == 12) fullCivicNoEnteredOnce = true
            else return
        }

        safeBinding?.apply {
            if (CivicNoUtil.isValidSECivicNo(nin.toString())) {
                ninInput.error = null
            } else {
                ninInput.error = getString(R.string.nin_error_sweden_hint)
            }
        }
    }

    override fun beforeTextChanged(nin: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun afterTextChanged(nin: Editable?) = Unit

    override fun onDismiss(dialog: DialogInterface) {
        // The fallback result has no CIVIC_NO or VERIFIED entries, so the listener in show reads
        // them as null and false.
        if (!resultHandled) {
            setFragmentResult(
                REQUEST_KEY,
                bundleOf(SAVED to false)
            )
        }
        super.onDismiss(dialog)
    }

    fun getPollingResults(requestKey: String, bundle: Bundle) {
        // The polling result is either a TyraVerifySession, whose nin is passed on, or a status
        // string.
        when (val verifyResult = bundle.get("polling_result_key")) {
            is BankId.TyraVerifySession -> vm.getVerifyPollingResult(verifyResult.nin, null)
            is String -> {
                // A cancel status is ignored, and any other string that is not listed here is
                // ignored too.
                when(verifyResult) {
                    "polling_canceled" -> { }
                    "polling_exception" -> {
                        // If the exception entry is missing or not an Exception, the view model
                        // gets null for both arguments.
                        val reason = bundle.get("polling_exception") as? Exception
                        vm.getVerifyPollingResult(null, reason)
                    }
                }
            }
        }
    }
}
