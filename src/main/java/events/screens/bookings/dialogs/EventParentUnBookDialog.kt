/*
 * Shows a dialog where a parent or staff member writes a message before unbooking a time slot, and
 * returns that message with a clear-participant-only flag as a fragment result. show() packs the
 * arguments, and lazy properties read them back on first use. onCreateView hides or shows the
 * switch and file warning. onViewCreated fills the labels, wires the buttons and loads the kid's
 * name asynchronously. A save passes the result back under REQUEST_KEY and closes the dialog,
 * while cancel closes it with no result.
 */
package events.screens.bookings.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import custom.viewbinding.ViewBindingDialogFragment
import events.shared.TimeSlotSelectable
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import model.KidSubClassKotlin
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogEventParentUnbookBinding
import com.parse.GetCallback
import com.parse.ParseException
import com.parse.ParseObject

/**
 * A dialog for letting parent send a message with an un booking event
 */
@Suppress("MemberVisibilityCanBePrivate")
class EventParentUnBookDialog :
    ViewBindingDialogFragment<DialogEventParentUnbookBinding>(),
    View.OnClickListener {

    /**
     * Callers listen on REQUEST_KEY and read MESSAGE and CLEAR_PARTICIPANT_ONLY from the result
     * bundle; the other keys are only used for this dialog's own arguments.
     */
    companion object {
        const val TAG = "EventParentUnBookDialog.TAG"
        const val REQUEST_KEY = "EventParentUnBookDialog.TAGresult_key"
        const val MESSAGE = "EventParentUnBookDialog.TAGmessage"
        const val CLEAR_PARTICIPANT_ONLY = "EventParentUnBookDialog.TAGclear_participant_only"
        const val IS_STAFF = "EventParentUnBookDialog.TAGisStaff"
        const val KID_ID = "EventParentUnBookDialog.TAGkidId"
        const val TIME_SLOT = "EventParentUnBookDialog.TAGtimeSlot"
        const val CHANGED_FILES = "EventParentUnBookDialog.TAGchangedFiles"

        fun show(
            owner: Fragment,
            isStaff: Boolean,
            kidId: String,
            time: TimeSlotSelectable.TimeSlot,
            changedFiles: Boolean
        ): EventParentUnBookDialog =
            EventParentUnBookDialog()
                .apply {
                    // bundleOf throws IllegalArgumentException for value types a Bundle cannot
                    // hold, so TimeSlot must be storable in a Bundle.
                    arguments = bundleOf(
                        IS_STAFF to isStaff,
                        KID_ID to kidId,
                        TIME_SLOT to time,
                        CHANGED_FILES to changedFiles
                    )
                }
                .also { it.show(owner.parentFragmentManager, TAG) }
    }

    /**
     * A missing argument gives false, which hides the switch and makes the result report
     * clear-participant-only as true.
     */
    private val isStaff: Boolean by lazy {
        arguments?.get(IS_STAFF) as? Boolean ?: false
    }

    private val changedFiles: Boolean by lazy {
        arguments?.get(CHANGED_FILES) as? Boolean ?: false
    }

    /**
     * kidId and timeSlot have no fallback, so reading them without the argument throws. Because
     * they are lazy, this happens at first use in initViews or loadKid, not when the dialog is
     * created.
     */
    private val kidId: String by lazy {
        arguments?.get(KID_ID) as? String
            ?: throw IllegalArgumentException("EventParentUnBookDialog.TAGkidId")
    }

    private val timeSlot: TimeSlotSelectable.TimeSlot by lazy {
        arguments?.get(TIME_SLOT) as? TimeSlotSelectable.TimeSlot
            ?: throw IllegalArgumentException("EventParentUnBookDialog.TAGtimeSlot")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment applies setStyle only if it is called before the dialog is created, which
        // is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogEventParentUnbookBinding.inflate(inflater, container, false)
        // loadKid reads the view through the nullable safeBinding, so it can finish after the view
        // is gone without failing.
        safeBinding = binding

        binding.clearParticipantOnlySwitch.visibility =
            if (isStaff) View.VISIBLE else View.GONE

        binding.fileWarningLabel.visibility =
            if (changedFiles) View.VISIBLE else View.GONE

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        loadKid()
    }

    private fun initViews() {
        val binding = binding
        // Starts checked, matching the true value that non-staff users always send.
        binding.clearParticipantOnlySwitch.isChecked = true
        binding.timeSlotLabel.text = getString(
            R.string.time_span_on_date_year,
            timeSlot.startTime.toString(),
            timeSlot.endTime.toString(),
            timeSlot.date.format(
                DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL))
        )
        binding.cancelButton.setOnClickListener(this)
        binding.saveButton.setOnClickListener(this)
        binding.clearParticipantOnlySwitch.setOnClickListener {
            binding.clearParticipantOnlySwitch.isChecked =
                !binding.clearParticipantOnlySwitch.isChecked
        }
    }

    /**
     * Runs in the view lifecycle scope, so the fetch is cancelled when the view is destroyed.
     * Main.immediate starts it at once when already on the main thread.
     */
    private fun loadKid(): Job = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
        // Turns the Parse callback into a suspend call; a fetch error leaves the name empty.
        val kid = try {
            // The Parse callback resumes the coroutine exactly once, either with the fetched kid
            // or with the error. fetchIfNeeded skips the network when the object already has data.
            suspendCoroutine<KidSubClassKotlin> { continuation ->
            ParseObject
                .createWithoutData(KidSubClassKotlin::class.java, kidId)
                .fetchIfNeededInBackground(GetCallback<KidSubClassKotlin> { result, e ->
                    if (e != null) continuation.resumeWithException(e) else continuation.resume(result)
                })
            }
        } catch (e: ParseException) {
            // Only ParseException is caught here, so any other exception still propagates out of
            // the coroutine.
            return@launch
        }

        // Throws CancellationException if the view was destroyed while waiting, so no stale label
        // is written.
        ensureActive()
        safeBinding?.kidNameLabel?.text = kid.fullName
    }

    /**
     * Clicks from any other view are ignored.
     */
    override fun onClick(view: View?) {
        if (view == binding.saveButton) {
            saveAction()
        } else if (view == binding.cancelButton) {
            dismiss()
        }
    }

    /**
     * Passes the message and the clear-participant-only choice back as the fragment result
     * and closes the dialog.
     */
    private fun saveAction() {
        // For staff, the flag follows the switch: unchecked gives false. For a parent it is always
        // true. The message is passed as the EditText's current text.
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(
                MESSAGE to binding.messageInputEditText.text,
                CLEAR_PARTICIPANT_ONLY to if (isStaff) binding.clearParticipantOnlySwitch.isChecked else true
            )
        )
        // The result is set before dismissing, so the listener receives it even though the dialog
        // closes immediately after.
        dismiss()
    }
}
