/*
 * Shows a bottom sheet that polls a BankID session through the flow a subclass returns from poll
 * and reports the outcome to the parent through a fragment result keyed by the session id. The
 * nin, session and this-device flag come from the arguments that getArgumentsBundle builds, and
 * they are read lazily. Polling starts in onResume and is cancelled in onPause, so it starts again
 * each time the fragment resumes. Every path that posts a result sets handledResults before
 * dismissing, so onDismiss posts CANCELED_POLLING only when nothing else did.
 */
package custom.bankid.pollingdialogs

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import custom.bankid.BankId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogPollingBankidBinding
import util.collectOnLifeCycle
import util.dp
import java.util.concurrent.CancellationException

abstract class PollingBankIdDialog<T : Parcelable> : BottomSheetDialogFragment(), OnClickListener {

    private var binding: DialogPollingBankidBinding? = null

    internal val bankIdSession: BankId.BankIdSession by lazy {
        // Throws with the key name as message when the argument is missing or is not a session.
        arguments?.get(BANKID_SESSION_KEY) as? BankId.BankIdSession ?: throw IllegalArgumentException(BANKID_SESSION_KEY)
    }

    protected val nin: String by lazy {
        arguments?.get(NIN_KEY) as? String ?: throw IllegalArgumentException(NIN_KEY)
    }

    protected val thisDevice: Boolean by lazy {
        // A missing or non-Boolean argument is treated as false.
        arguments?.get(THIS_DEVICE_KEY) as? Boolean ?: return@lazy false
    }

    /**
     * Read by onDismiss to avoid posting a second result after a cancel, an error or a success
     * result.
     */
    internal var handledResults = false

    /**
     * True selects the opening texts and false the verifying texts; onPause resets it to false, so
     * coming back shows the waiting state.
     */
    private val guiState = MutableStateFlow(false)
    private var pollingJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogPollingBankidBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Limit the bottom sheet width on wide screens
        if (dialog != null) {
            val bottomSheetDialogInternal = dialog as BottomSheetDialog
            val bottomSheetInternal = bottomSheetDialogInternal.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetInternal!!)
            bottomSheetBehavior.maxWidth = 480.dp
        }
        // Back press and outside taps cannot close the sheet; it closes through cancelAction or a
        // polling outcome.
        isCancelable = false
    }

    abstract fun poll(nin: String, session: BankId.BankIdSession): Flow<T>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initGuiState()
        if (thisDevice)
            // Launches the BankID app after the one-second delay in openBankIdApp.
            openBankIdApp()
        binding?.cancelButton?.setOnClickListener(this)
    }

    private fun initGuiState() {
        guiState.value = thisDevice
        // Collection is tied to the RESUMED state through collectOnLifeCycle.
        guiState.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            if (it) {
                binding?.setGuiForBeforeOpeningBankID()
            } else {
                binding?.setGuiForWaitingOnVerification(thisDevice)
            }
        }
    }

    open fun DialogPollingBankidBinding.setGuiForBeforeOpeningBankID() {
        header.setText(R.string.bankid_opening)
        progressTitle.setText(R.string.tyra_opening)
    }

    open fun DialogPollingBankidBinding.setGuiForWaitingOnVerification(thisDevice: Boolean) {
        header.setText(R.string.bankid_polling_generic)
        progressTitle.setText(R.string.bankid_polling_verifying)
    }

    private fun cancelAction() {
        // Runs on its own IO scope, not lifecycleScope, so the server cancel is not cut off when
        // dismiss destroys the fragment.
        CoroutineScope(Dispatchers.IO).launch {
            BankId.cancelBankIDSession(bankIdSession)
        }
        setFragmentResult(bankIdSession.sessionId, bundleOf(RESULT to CANCELED_POLLING))
        handledResults = true
        dismiss()
    }

    open fun openBankIdApp() {
        lifecycleScope.launch {
            // Keeps the opening texts on screen for WAIT_BEFORE_STARTING_BANKID, 1000 ms, and is
            // dropped if the fragment is destroyed first.
            delay(WAIT_BEFORE_STARTING_BANKID)
            startActivity(BankId.getOpenBankIdIntent(bankIdSession))
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume calls poll() afresh, because the previous job was cancelled in onPause.
        pollingJob = startPolling()
    }

    private fun startPolling(): Job {
        return lifecycleScope.launch {
            val flow = poll(nin, bankIdSession).catch {
                // Rethrown so that cancellation from onPause is not reported as an error.
                if (it is CancellationException)
                    throw it
                // RESULT holds the EXCEPTION_RESULT marker string and the throwable itself is
                // stored under the EXCEPTION_RESULT key.
                setFragmentResult(bankIdSession.sessionId, bundleOf(
                    RESULT to EXCEPTION_RESULT,
                    EXCEPTION_RESULT to it
                ))
                handledResults = true
                dismiss()
                // The flow then completes empty, so firstOrNull yields null and the coroutine
                // returns.
                cancel()
            }
            // Only the first emission is used. An empty flow returns without posting or
            // dismissing, which leaves the sheet open.
            val result = flow.firstOrNull() ?: return@launch
            // Throws if the job was cancelled between the emission and this line, so no result is
            // posted after onPause.
            ensureActive()
            setFragmentResult(bankIdSession.sessionId, bundleOf(RESULT to result))
            handledResults = true
            dismiss()
        }
    }

    override fun onPause() {
        super.onPause()
        pollingJob?.cancel()
        guiState.value = false
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Covers dismissals that posted nothing, reporting them as a cancel.
        if (handledResults.not()) {
            setFragmentResult(bankIdSession.sessionId, bundleOf(RESULT to CANCELED_POLLING))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onClick(v: View) {
        when (v) {
            // When binding is null, no branch matches and the click is ignored.
            binding?.cancelButton -> {
                cancelAction()
            }
        }
    }

    companion object {
        fun getArgumentsBundle(nin: String, session: BankId.BankIdSession, thisDevice: Boolean): Bundle {
            return bundleOf(
                NIN_KEY to nin,
                BANKID_SESSION_KEY to session,
                THIS_DEVICE_KEY to thisDevice
            )
        }
    }

}
