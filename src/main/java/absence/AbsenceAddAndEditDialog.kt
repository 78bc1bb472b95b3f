/*
 * Lets the user report a new absence, add a past one or edit one by picking two dates and typing
 * optional text, then checks the choice and hands it back. show and newInstance pack the action,
 * role and logs into the arguments. onViewCreated reads them, seeds the dates from saved state,
 * the edited log or today, and wires the views. pickDate keeps the dates in order, updateDates
 * refreshes their labels and the day count, and onSave checks the dates against today and the
 * other logs before it publishes the result and dismisses.
 */
package absence

import absence.utils.ActionEnum
import absence.utils.ImmutableAbsenceLog
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import custom.viewbinding.ViewBindingDialogFragment
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.AbsenceAddAndEditDialogBinding

/**
 * Add or edit one absence: a start and an end date picked from calendars and a free text. The
 * chosen values go back to the host through a fragment result under [RESULT_KEY], with the keys
 * the host reads ("actionEnum", "oldLog", "startDate", "endDate", "info"); the host makes the
 * backend call.
 */
class AbsenceAddAndEditDialog : ViewBindingDialogFragment<AbsenceAddAndEditDialogBinding>() {

    /**
     * TAG names the fragment in show. The other keys serve the arguments (ACTION, ROLE and the
     * three log keys), the result (ACTION, OLD_LOG, the two dates and INFO) and, for the two
     * dates, the saved state.
     */
    companion object {
        const val TAG = "AbsenceAddAndEditDialog.TAG"
        const val RESULT_KEY = "AbsenceAddAndEditDialog.RESULT_KEY"

        const val ACTION = "actionEnum"
        const val ROLE = "role"
        const val ACTIVE_LOG = "activeLog"
        const val OLD_LOG = "oldLog"
        const val OLD_LOGS = "oldLogs"
        const val START_DATE = "startDate"
        const val END_DATE = "endDate"
        const val INFO = "info"

        fun newInstance(
            action: ActionEnum,
            role: UserRole,
            activeLog: ImmutableAbsenceLog?,
            oldLog: ImmutableAbsenceLog?,
            oldLogs: List<ImmutableAbsenceLog>
        ): AbsenceAddAndEditDialog {
            val fragment = AbsenceAddAndEditDialog()
            // oldLogs is copied into an ArrayList, which is Serializable, so bundleOf can store
            // whatever List the caller passes.
            fragment.arguments = bundleOf(
                ACTION to action,
                ROLE to role,
                ACTIVE_LOG to activeLog,
                OLD_LOG to oldLog,
                OLD_LOGS to ArrayList(oldLogs)
            )
            return fragment
        }

        fun show(
            fragmentManager: FragmentManager,
            action: ActionEnum,
            role: UserRole,
            activeLog: ImmutableAbsenceLog?,
            oldLog: ImmutableAbsenceLog?,
            oldLogs: List<ImmutableAbsenceLog>
        ): AbsenceAddAndEditDialog =
            newInstance(action, role, activeLog, oldLog, oldLogs).also { it.show(fragmentManager, TAG) }
    }

    private val formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)

    private lateinit var action: ActionEnum
    private lateinit var roleArgs: UserRole
    private var activeLogArgs: ImmutableAbsenceLog? = null
    private var oldLogArgs: ImmutableAbsenceLog? = null
    private var oldLogsArgs: List<ImmutableAbsenceLog> = listOf()

    private lateinit var startDate: LocalDate
    private lateinit var endDate: LocalDate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.absence_add_and_edit_dialog, container, false)
        safeBinding = AbsenceAddAndEditDialogBinding.bind(view)
        return view
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing bundle, action or role throws; missing logs become null and a missing list
        // becomes empty.
        val args = arguments ?: throw IllegalStateException()
        action = args.get(ACTION) as? ActionEnum ?: throw IllegalStateException()
        roleArgs = args.get(ROLE) as? UserRole ?: throw IllegalStateException()
        activeLogArgs = args.get(ACTIVE_LOG) as? ImmutableAbsenceLog
        oldLogArgs = args.get(OLD_LOG) as? ImmutableAbsenceLog
        oldLogsArgs = args.get(OLD_LOGS) as? List<ImmutableAbsenceLog> ?: listOf()

        // The log being edited gives the first values; a new absence starts today, a historic one
        // yesterday.
        val editedLog = editedLog()
        val today = LocalDate.now(ZoneId.systemDefault())
        // Saved dates win, so a recreated dialog keeps the picks. ADD_HISTORIC_ABSENCE opened on
        // the 10th, with nothing saved and no edited log, starts on the 9th; endDate falls back to
        // startDate, so it ends on the 9th too.
        startDate = savedInstanceState?.getSerializable(START_DATE) as? LocalDate
            ?: editedLog?.startDate
            ?: if (action == ActionEnum.ADD_HISTORIC_ABSENCE) today.minusDays(1) else today
        endDate = savedInstanceState?.getSerializable(END_DATE) as? LocalDate
            ?: editedLog?.endDate
            ?: startDate

        // Must follow the date setup: initViews ends in updateDates, which reads both dates.
        initViews(editedLog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reading an unset lateinit throws, so only dates that are already set are saved.
        if (::startDate.isInitialized) outState.putSerializable(START_DATE, startDate)
        if (::endDate.isInitialized) outState.putSerializable(END_DATE, endDate)
    }

    /**
     * The log this dialog edits, or null when it adds a new one.
     */
    private fun editedLog(): ImmutableAbsenceLog? = when (action) {
        ActionEnum.EDIT_ACTIVE_LOG -> activeLogArgs
        ActionEnum.EDIT_OLD_LOG -> oldLogArgs
        else -> null
    }

    private fun initViews(editedLog: ImmutableAbsenceLog?) {
        binding.absenceHeader.setText(
            when (action) {
                ActionEnum.ADD_ABSENCE -> R.string.absence_report_absence
                ActionEnum.ADD_HISTORIC_ABSENCE -> R.string.absence_add_historic_absence
                else -> R.string.absence_edit_absence
            }
        )
        binding.positiveButton.setText(
            if (editedLog == null) R.string.absence_report_absence_button else R.string.absence_save_absence
        )
        binding.negativeButton.setText(R.string.tyra_cancel)

        // The log's info goes in only when the field is empty; a null info writes an empty text.
        if (editedLog != null && binding.absenceInfoInputEditText.text.isNullOrEmpty()) {
            binding.absenceInfoInputEditText.setText(editedLog.info ?: "")
        }

        // Not focusable, so a tap opens the calendar through the click listener instead of placing
        // a cursor.
        binding.absenceStartDateInputEditText.apply {
            isFocusable = false
            isClickable = true
            setOnClickListener { pickDate(true) }
        }
        binding.absenceEndDateInputEditText.apply {
            isFocusable = false
            isClickable = true
            setOnClickListener { pickDate(false) }
        }
        binding.absenceInfoInputEditText.doAfterTextChanged {
            binding.absenceInfoInputLayout.error = null
        }

        binding.negativeButton.setOnClickListener { dismiss() }
        binding.positiveButton.setOnClickListener { onSave() }

        updateDates()
    }

    /**
     * Opens a calendar for the start ([isStart]) or the end date. A historic absence ends before
     * today, an active one ends today or later; a start after the end moves the end along.
     */
    private fun pickDate(isStart: Boolean) {
        val current = if (isStart) startDate else endDate
        val dialog = DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth ->
                val picked = LocalDate.of(year, month + 1, dayOfMonth)
                if (isStart) {
                    startDate = picked
                    // Keeps start on or before end: picking the 12th as start while the end is the
                    // 10th moves the end to the 12th. The end branch mirrors this.
                    if (endDate.isBefore(startDate)) endDate = startDate
                } else {
                    endDate = picked
                    if (startDate.isAfter(endDate)) startDate = endDate
                }
                updateDates()
            },
            current.year,
            current.monthValue - 1,
            current.dayOfMonth
        )
        val today = LocalDate.now(ZoneId.systemDefault())
        val isHistoric = action == ActionEnum.ADD_HISTORIC_ABSENCE ||
            (action == ActionEnum.EDIT_OLD_LOG)
        if (isHistoric) {
            // Caps the start and end pickers alike: opened on the 10th, the last day offered is
            // the 9th.
            dialog.datePicker.maxDate = today.minusDays(1).toEpochMillis()
        } else if (!isStart) {
            // Only the end picker of an active absence gets today as its lower bound; its start
            // picker has none.
            dialog.datePicker.minDate = today.toEpochMillis()
        }
        dialog.show()
    }

    private fun LocalDate.toEpochMillis(): Long =
        atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

    private fun updateDates() {
        binding.absenceStartDateInputEditText.setText(startDate.format(formatter))
        binding.absenceEndDateInputEditText.setText(endDate.format(formatter))
        binding.absenceStartDateInputLayout.error = null
        binding.absenceEndDateInputLayout.error = null

        // Both ends count as days, so the 3rd to the 5th is 3 days.
        val days = ChronoUnit.DAYS.between(startDate, endDate) + 1
        // A single day has its own string; any other count is passed as text, e.g. "3".
        binding.absenceNrDays.text =
            if (days == 1L) getString(R.string.absence_absence_nr_of_one_day)
            else getString(R.string.absence_absence_nr_of_days, days.toString())
    }

    /**
     * Another absence of the child (not the one being edited) that shares a day with the chosen
     * period, or null.
     */
    private fun overlappingLog(): ImmutableAbsenceLog? {
        // Candidates are the active log and the old logs. The edited log is left out, and so is
        // every log with the same origin objectId when the edited log has an origin.
        val edited = editedLog()
        val others = (listOfNotNull(activeLogArgs) + oldLogsArgs)
            .filter { it != edited && (edited?.origin == null || it.origin?.objectId != edited.origin.objectId) }
        // Inclusive periods overlap when neither ends before the other starts: a log from the 1st
        // to the 3rd and a choice from the 3rd to the 5th share the 3rd.
        return others.firstOrNull { log ->
            !log.endDate.isBefore(startDate) && !log.startDate.isAfter(endDate)
        }
    }

    private fun onSave() {
        val today = LocalDate.now(ZoneId.systemDefault())
        // Checks stop at the first failure, which sets one field's error and leaves the dialog
        // open; the next updateDates clears it.
        if (endDate.isBefore(startDate)) {
            binding.absenceEndDateInputLayout.error = getString(R.string.absence_end_before_start)
            return
        }
        // A historic absence must end before today, so ending today fails.
        if (action == ActionEnum.ADD_HISTORIC_ABSENCE && !endDate.isBefore(today)) {
            binding.absenceEndDateInputLayout.error = getString(R.string.absence_historic_must_be_past)
            return
        }
        // An active absence may end today but not earlier; EDIT_OLD_LOG gets no date check here.
        if ((action == ActionEnum.ADD_ABSENCE || action == ActionEnum.EDIT_ACTIVE_LOG) && endDate.isBefore(today)) {
            binding.absenceEndDateInputLayout.error = getString(R.string.absence_end_date_passed)
            return
        }
        // The overlap error shows on the start field, whichever date causes it.
        if (overlappingLog() != null) {
            binding.absenceStartDateInputLayout.error = getString(R.string.absence_overlaps_other_absence)
            return
        }

        val info = binding.absenceInfoInputEditText.text?.toString()?.trim() ?: ""

        // OLD_LOG carries oldLogArgs as given to newInstance, whatever the action.
        setFragmentResult(
            RESULT_KEY,
            bundleOf(
                ACTION to action,
                OLD_LOG to oldLogArgs,
                START_DATE to startDate,
                END_DATE to endDate,
                INFO to info
            )
        )
        dismiss()
    }
}
