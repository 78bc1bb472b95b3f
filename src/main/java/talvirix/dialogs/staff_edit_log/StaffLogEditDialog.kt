/*
 * Shows a dialog where one staff member's check-in (start) and check-out (end) logs for one day
 * can be set, changed or removed. newInstance packs the day, the optional in and out logs and the
 * schedule flag into the arguments, and lazy properties read them back. setUpData works out the
 * allowed time ranges from the day's other logs. The hour and minute pickers then edit whichever
 * side startSelected points at, keeping the results in the edited fields. doneAction turns those
 * fields and logsToDelete into create, edit and delete lists for the callback, or shows an error
 * snackbar.
 */
package talvirix.dialogs.staff_edit_log

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.google.android.material.snackbar.Snackbar
import custom.ScheduleButtonStateHandling
import custom.viewbinding.ViewBindingDialogFragment
import java.time.LocalDateTime
import java.time.LocalTime
import model.StaffLog
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.StaffLogEditDialogBinding
import talvirix.model.StaffLogStatDay
import util.DateTimeFormatters
import util.bounce
import util.component1
import util.component2
import util.dismissOnMultiUserPin
import util.loadImage

class StaffLogEditDialog : ViewBindingDialogFragment<StaffLogEditDialogBinding>(),
    View.OnClickListener, ScheduleButtonStateHandling {

    /**
     * Required argument: a missing value, or one of another type, throws IllegalArgumentException
     * with the key as its message.
     */
    private val dayLog by lazy { arguments?.get(DATA_DAY) as? StaffLogStatDay
        ?: throw IllegalArgumentException(
            DATA_DAY
        )
    }
    /**
     * Defaults to true when the argument is absent, so the schedule group stays visible.
     */
    private val hasScheduleMod by lazy { arguments?.get(HAS_SCHEDULE_MOD) as? Boolean ?: true }
    /**
     * The existing check-in log, or null when there is none; in that case a chosen start time
     * becomes a new log in doneAction.
     */
    private val startLog by lazy { arguments?.get(INLOG) as? StaffLog }
    private val endLog by lazy { arguments?.get(OUTLOG) as? StaffLog }
    /**
     * Set through setCallback. If it is never set, doneAction still dismisses the dialog but the
     * changes go nowhere.
     */
    private var callback: StaffLogEditDialogCallback? = null

    /**
     * Assigned in setUpData. startError and endError read it, so updateButtonState must not run
     * before setUpData.
     */
    private lateinit var allowedGlobalTime: ClosedRange<LocalTime>
    /**
     * Kept one minute before the end time by setEndTime and setUpData, so a start can never equal
     * or pass the end.
     */
    private var allowedStartTime = LocalTime.of(0, 0) .. LocalTime.of(23, 59)
    private var allowedEndTime = LocalTime.of(0, 0) .. LocalTime.of(23, 59)

    /**
     * Only an edited start can be in error. An untouched existing start counts as valid even if it
     * lies outside the ranges.
     */
    private val startError get() =
        editedStartTimeStamp?.let {
            it !in allowedGlobalTime || it !in allowedStartTime
        } ?: false
    /**
     * Also flags an end time chosen when there is neither an existing nor an edited start, for
     * example a new check-out on a day with no check-in.
     */
    private val endError get() =
        editedEndTimeStamp?.let { it !in allowedGlobalTime || it !in allowedEndTime } == true
            || (editedEndTimeStamp != null && startLog == null && editedStartTimeStamp == null)

    /**
     * Null means the start keeps the time stored in startLog, or that there is still no start at
     * all.
     */
    private var editedStartTimeStamp: LocalTime? = null
    private var editedStartNote: String? = null
    private var editedEndTimeStamp: LocalTime? = null
    private var editedEndNote: String? = null
    /**
     * Three states: true sends picker changes to the start, false sends them to the end, and null
     * ignores them with the pickers disabled.
     */
    private var startSelected: Boolean? = null
    /**
     * Existing logs queued for removal by the delete button. restoreDeletions takes them back out
     * when start or end is tapped again.
     */
    private var logsToDelete: List<StaffLog>? = null

    private val isPickersEnabled get() = binding.hourPicker.isEnabled && binding.minPicker.isEnabled
    /**
     * Disabled pickers are dimmed to 0.7 alpha as well as made non-interactive.
     */
    private fun setPickersEnabled(value: Boolean) { listOf(binding.hourPicker, binding.minPicker).forEach { picker ->
        picker.isEnabled = value
        picker.alpha = if (value) 1f else 0.7f
    } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dismissOnMultiUserPin()
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.staff_log_edit_dialog, container, false)
        val binding = StaffLogEditDialogBinding.bind(view)

        // Without the schedule module the schedule group is removed from the layout and takes up
        // no space.
        if (hasScheduleMod.not()) {
            binding.scheduleGroup.visibility = View.GONE
        }
        setSafeBinding(binding)

        return view
    }

    /**
     * setUpData runs first so that allowedGlobalTime exists before any click listener can reach
     * updateButtonState.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpData(binding)
        setUpPicker(binding)
        setUpListeners(binding)
    }

    private fun setUpListeners(b: StaffLogEditDialogBinding) { b.apply {
        start.setOnClickListener(this@StaffLogEditDialog)
        end.setOnClickListener(this@StaffLogEditDialog)
        startDelete.setOnClickListener(this@StaffLogEditDialog)
        cancelButton.setOnClickListener(this@StaffLogEditDialog)
        doneButton.setOnClickListener(this@StaffLogEditDialog)
    } }

    private fun setUpPicker(b: StaffLogEditDialogBinding) {
        // Pads single digits with a leading zero, so 7 shows as "07" and 12 as "12".
        val formatter = NumberPicker.Formatter { n -> n.takeIf { it >= 10 }?.toString() ?: ("0$n") }
        // The pickers start at the check-in time when there is one, otherwise at the current time.
        val (hour, minute) = startLog?.actualTimeStamp ?: LocalTime.now()

        b.hourPicker.apply {
            setFormatter(formatter)
            minValue = 0
            maxValue = 23
            setValue(hour)
        }

        b.minPicker.apply {
            setFormatter(formatter)
            minValue = 0
            maxValue = 59
            setValue(minute)
        }

        // Changes only count while a side is selected. Setting NumberPicker.value in code does not
        // fire this listener, which is why the select methods call setStartTime and setEndTime
        // themselves.
        b.hourPicker.setOnValueChangedListener { _, oldVal, newVal ->
            if (oldVal != newVal) {
                when {
                    startSelected == true -> setStartTime(hour = newVal)
                    startSelected == false -> setEndTime(hour = newVal)
                }
            }
        }
        b.minPicker.setOnValueChangedListener { _, oldVal, newVal ->
            if (oldVal != newVal) {
                when {
                    startSelected == true -> setStartTime(min = newVal)
                    startSelected == false -> setEndTime(min = newVal)
                }
            }
        }

        // The pickers stay locked until the start or end button selects a side.
        setPickersEnabled(false)
    }

    private fun setUpData(b: StaffLogEditDialogBinding) { b.apply {
        userImage.loadImage(dayLog.user)
        userName.text = dayLog.user.fullName
        staffLogEditDateLabel.text = dayLog.day.date.format(DateTimeFormatters.dayDateInMonthShort)

        // A free day shows the absent text. A day with times shows "start - end", where either
        // side may be blank if that time is null.
        when {
            dayLog.day.isFree -> scheduleLabel.setText(R.string.tyra_absent)
            dayLog.day.hasTimes() -> scheduleLabel.text = buildString {
                dayLog.day.startTime?.let { append(it) }
                append(" - ")
                dayLog.day.endTime?.let { append(it) }
            }
            else -> scheduleLabel.setText(R.string.tyra_no_sched)
        }
        // The neighbouring logs of the day bound the times that may be chosen
        val logs = dayLog.logs?.filter { it.isCheckedIn != null }?.sorted() ?: emptyList()
        // Lower bound for any chosen time: one minute after the log that precedes startLog in the
        // sorted list, or 00:00 when startLog comes first, is absent or the day has no checked-in
        // logs. For example, a previous log at 07:58 gives 07:59.
        val minTime = logs.takeIf { it.isNotEmpty() }?.let {
            if (startLog == null || it.first() == startLog) LocalTime.of(0, 0)
            else (it[it.indexOf(startLog)-1].actualTimeStamp!!)
                .plusMinutes(1)
        } ?: LocalTime.of(0, 0)
        // Upper bound: one minute before the log that follows endLog (or startLog when there is no
        // endLog), or 23:59 when endLog is last
        // (or startLog is last and there is no endLog). For example, a next log at 12:00 gives
        // 11:59.
        val maxTime = logs.takeIf { it.isNotEmpty() }?.let {
            if (it.last() == endLog || (endLog == null && it.last() == startLog)) LocalTime.of(23, 59)
            else (it[it.indexOf(endLog ?: startLog) +1].actualTimeStamp!!)
                .minusMinutes(1)
        } ?: LocalTime.of(23, 59)
        // The whole window between the neighbouring logs. For example, neighbours at 07:58 and
        // 12:00 give 07:59..11:59.
        allowedGlobalTime = minTime .. maxTime
        // The start must also end up one minute before any existing endLog, with seconds dropped.
        // For example, endLog 10:00 within the window above gives 07:59..09:59.
        allowedStartTime = minTime .. (endLog?.actualTimeStamp?.minusMinutes(1) ?: maxTime)
            .withSecond(0)
        // The end must begin one minute after startLog, with seconds dropped. For example,
        // startLog 08:00:30 gives a lower bound of 08:01.
        allowedEndTime = (startLog?.actualTimeStamp?.plusMinutes(1) ?: minTime)
            .withSecond(0) .. maxTime

        // The delete button only appears when there is an existing check-in to remove.
        startLog?.actualTimeStamp?.let {
            start.text = it.format(DateTimeFormatters.time)
            startDelete.visibility = View.VISIBLE
        } ?: run { startDelete.visibility = View.INVISIBLE }

        endLog?.actualTimeStamp?.let {
            end.text = it.format(DateTimeFormatters.time)
        }

        updateButtonState()
    } }

    /**
     * Routes each button to its action. The bounce animation plays for any non-null view,
     * including ones that match no branch.
     */
    override fun onClick(v: View?) {
        v?.let {
            when (val view = it) {
                binding.start -> startTimeSelected()
                binding.end -> endTimeSelected()
                binding.startDelete -> deleteLog()
                binding.cancelButton -> dismiss()
                binding.doneButton -> doneAction(view)
            }
        }
        v?.bounce()
    }

    private fun doneAction(view: View) {
        // Nothing is saved while either side is in error; the else branch only explains why.
        if (startError.not() && endError.not()) {
            val mutCreateLogs = mutableListOf<Triple<Boolean, LocalDateTime, String?>>()

            val editedStart = this.editedStartTimeStamp
            // A new log is only created for a side with no stored log. The Boolean is true for a
            // check-in and false for a check-out, and the date comes from the day.
            if (startLog == null && editedStart != null) {
                val dateTime = LocalDateTime.of(dayLog.day.date, editedStart)
                val log = Triple(true, dateTime, editedStartNote)
                mutCreateLogs.add(log)
            }

            val editedEnd = this.editedEndTimeStamp
            if (endLog == null && editedEnd != null) {
                val dateTime = LocalDateTime.of(dayLog.day.date, editedEnd)
                val log = Triple(false, dateTime, editedEndNote)
                mutCreateLogs.add(log)
            }

            val mutEditLogs = mutableListOf<Triple<StaffLog, LocalTime?, String?>>()

            // An existing start counts as edited unless its time is unchanged and its note is
            // either unset or equal to the stored note.
            if (
                startLog != null && !(
                this.editedStartTimeStamp == null &&
                (this.editedStartNote == null || this.editedStartNote == startLog?.note)
                )
            ) {
                val inLogChangeTriple = Triple(startLog!!, editedStartTimeStamp, editedStartNote)
                mutEditLogs.add(inLogChangeTriple)
            }
            if (
                endLog != null && !(
                this.editedEndTimeStamp == null &&
                (this.editedEndNote == null || this.editedEndNote == endLog?.note)
                )
            ) {
                val outLogChangeTriple = Triple(endLog!!, editedEndTimeStamp, editedEndNote)
                mutEditLogs.add(outLogChangeTriple)
            }

            // The callback only fires when there is something to create, edit or delete. Empty
            // lists are passed as null.
            if (mutCreateLogs.isNotEmpty() || mutEditLogs.isNotEmpty() || logsToDelete.isNullOrEmpty().not()) {
                callback?.editLogs(
                    dayLog,
                    mutCreateLogs.takeIf { it.isNotEmpty() },
                    mutEditLogs.takeIf { it.isNotEmpty() },
                    logsToDelete
                )
            }
            dismiss()
        } else {
            // When a side was not edited, its stored time is used, so the message reflects the
            // times as they would be saved.
            val start = this.editedStartTimeStamp ?: startLog?.actualTimeStamp
            val end = this.editedEndTimeStamp ?: endLog?.actualTimeStamp

            // If both times are known and start is not before end, the message is the order error.
            // Otherwise the checks run in turn: end outside its range, then start outside its
            // range, then no start at all. For example, start 09:00 with end 08:00 gives the order
            // error.
            val errorId =
                if (start == null || end == null || start < end) {
                    when {
                        end != null && end !in allowedEndTime -> R.string.error_end_time_overlap
                        start != null && start !in allowedStartTime -> R.string.error_start_time_overlap
                        startLog == null && start == null -> R.string.error_missing_start_time
                        else -> R.string.obs_sleep_time_order_error
                    }
                } else R.string.obs_sleep_time_order_error

            Snackbar.make(view, resources.getString(errorId), Snackbar.LENGTH_SHORT).apply {
                this.view.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.red_check_out_color
                    )
                )
            }.show()
        }
    }

    /**
     * Removes both sides together. A side currently selected is toggled off first, its stored log
     * is queued for deletion, and its edits are cleared through the no-argument setter.
     */
    private fun deleteLog() {
        if (startSelected == true) startTimeSelected()
        startLog?.let {
            logsToDelete = logsToDelete.orEmpty() + it
        }
        editedStartTimeStamp = null
        editedStartNote = null
        setStartTime()

        if (startSelected == false) endTimeSelected()
        endLog?.let {
            logsToDelete = logsToDelete.orEmpty() + it
        }
        editedEndTimeStamp = null
        editedEndNote = null
        setEndTime()

        updateButtonState()
    }

    /**
     * Calling restoreDeletions first means tapping start after a delete brings the queued logs
     * back. A second tap on an already selected start deselects it.
     */
    private fun startTimeSelected() {
        restoreDeletions()
        if (startSelected == true) {
            startSelected = null
            setPickersEnabled(false)
        } else {
            startSelected = true
            setPickersEnabled(true)

            val time = editedStartTimeStamp ?: startLog?.actualTimeStamp
            if (time != null) {
                binding.hourPicker.value = time.hour
                binding.minPicker.value = time.minute

            } else {
                // With no time to show, the scheduled start or 08:00 is used. Because setting the
                // picker value does not notify its listener, the value is recorded through
                // setStartTime directly.
                binding.hourPicker.value = dayLog.day.startHour ?: 8
                binding.minPicker.value = dayLog.day.startMin ?: 0

                setStartTime(
                    hour = dayLog.day.startHour ?: 8, min = dayLog.day.startMin ?: 0
                )
            }
        }
        updateButtonState()
    }

    /**
     * Works like startTimeSelected for the end side, with 16:00 as the fallback when the schedule
     * has no end.
     */
    private fun endTimeSelected() {
        restoreDeletions()
        if (startSelected == false) {
            startSelected = null
            setPickersEnabled(false)
        } else {
            startSelected = false
            setPickersEnabled(true)

            val time = editedEndTimeStamp ?: endLog?.actualTimeStamp
            if (time != null) {
                binding.hourPicker.value = time.hour
                binding.minPicker.value = time.minute

            } else {
                binding.hourPicker.value = dayLog.day.endHour ?: 16
                binding.minPicker.value = dayLog.day.endMin ?: 0

                setEndTime(
                    hour = dayLog.day.endHour ?: 16, min = dayLog.day.endMin ?: 0
                )
            }
        }
        updateButtonState()
    }

    /**
     * With no arguments it clears the start edit: the end range falls back to the stored start
     * plus one minute (or 00:00), and the pickers lock. With arguments it creates or adjusts the
     * edit.
     */
    private fun setStartTime(hour: Int? = null, min: Int? = null) {
        if(hour == null && min == null) {
            val startTime = this.editedStartTimeStamp ?: startLog?.actualTimeStamp
            val minEndTime = startTime?.plusMinutes(1) ?: LocalTime.of(0, 0)
            allowedEndTime = minEndTime .. allowedGlobalTime.endInclusive
            editedStartTimeStamp = null
            binding.startDelete.visibility = View.INVISIBLE
            startSelected = null
            setPickersEnabled(false)
        } else {
            if(editedStartTimeStamp == null) {
                // On a first edit, the missing part comes from the picker. For example, hour 9
                // with the minute picker at 30 gives 09:30.
                editedStartTimeStamp = LocalTime.of(hour ?: binding.hourPicker.value, min ?: binding.minPicker.value)
            } else {
                if(hour != null) editedStartTimeStamp = editedStartTimeStamp?.withHour(hour)
                if(min != null) editedStartTimeStamp = editedStartTimeStamp?.withMinute(min)
            }

            // Keeps the end at least one minute after the new start, for example start 09:30 gives
            // an end range from 09:31 up to the window's end.
            allowedEndTime = editedStartTimeStamp!!.plusMinutes(1) .. allowedGlobalTime.endInclusive

            binding.start.apply {
                text = editedStartTimeStamp?.format(DateTimeFormatters.time)
                binding.startDelete.visibility = View.VISIBLE
            }
        }
        updateButtonState()
    }

    /**
     * Mirrors setStartTime for the end side. Unlike the start side, it leaves the delete button's
     * visibility as it is.
     */
    private fun setEndTime(hour: Int? = null, min: Int? = null) {
        if(hour == null && min == null) {
            val endTime = editedEndTimeStamp ?: endLog?.actualTimeStamp
            val maxStartTime = endTime?.minusMinutes(1) ?: LocalTime.of(23, 59)
            allowedStartTime = allowedGlobalTime.start .. maxStartTime
            editedEndTimeStamp = null
            startSelected = null
            setPickersEnabled(false)
        } else {
            if(editedEndTimeStamp == null) {
                editedEndTimeStamp = LocalTime.of(hour ?: binding.hourPicker.value, min ?: binding.minPicker.value)
            } else {
                if(hour != null) editedEndTimeStamp = editedEndTimeStamp?.withHour(hour)
                if(min != null) editedEndTimeStamp = editedEndTimeStamp?.withMinute(min)
            }

            // Keeps the start at least one minute before the new end, for example end 15:00 gives
            // a start range from the window's start up to 14:59.
            allowedStartTime = allowedGlobalTime.start .. editedEndTimeStamp!!.minusMinutes(1)

            binding.end.text = editedEndTimeStamp?.format(DateTimeFormatters.time)
        }
        updateButtonState()
    }

    /**
     * Each button is SELECTED while it drives the pickers. It is OFF while any deletion is queued
     * or there is no time for it, and ON otherwise. The error flag comes from startError or
     * endError.
     */
    private fun updateButtonState() { binding.apply {
        when {
            startSelected == true -> start.setState(ScheduleButtonStateHandling.ButtonState.SELECTED, error = startError)
            logsToDelete.orEmpty().isNotEmpty() -> start.setState(ScheduleButtonStateHandling.ButtonState.OFF, error = startError)
            startLog == null && editedStartTimeStamp == null -> start.setState(ScheduleButtonStateHandling.ButtonState.OFF, error = startError)
            else -> start.setState(ScheduleButtonStateHandling.ButtonState.ON, error = startError)
        }

        when {
            startSelected == false -> end.setState(ScheduleButtonStateHandling.ButtonState.SELECTED, error = endError)
            logsToDelete.orEmpty().isNotEmpty() -> end.setState(ScheduleButtonStateHandling.ButtonState.OFF, error = endError)
            endLog == null && editedEndTimeStamp == null -> end.setState(ScheduleButtonStateHandling.ButtonState.OFF, error = endError)
            else -> end.setState(ScheduleButtonStateHandling.ButtonState.ON, error = endError)
        }
    } }

    /**
     * Each queued log is removed from logsToDelete, and a time is applied again through the
     * setter, so the button and the opposite side's range show a value again.
     */
    private fun restoreDeletions() {
        if(logsToDelete.orEmpty().contains(startLog)) {
            logsToDelete = logsToDelete.orEmpty() - startLog!!
            (editedEndTimeStamp ?: startLog!!.actualTimeStamp!!).let { time ->
                setStartTime(time.hour, time.minute)
            }
        }
        if(logsToDelete.orEmpty().contains(endLog)) {
            logsToDelete = logsToDelete.orEmpty() - endLog!!
            (editedEndTimeStamp ?: endLog!!.actualTimeStamp!!).let { time ->
                setEndTime(time.hour, time.minute)
            }
        }
    }

    /**
     * Returns the dialog itself so the call can be chained after newInstance.
     */
    fun setCallback(callback: StaffLogEditDialogCallback) = this.apply { this.callback = callback }

    /**
     * In createLogs the Boolean marks a check-in (true) or check-out (false). In editLogs a null
     * time means the stored time stays.
     */
    interface StaffLogEditDialogCallback {
        fun editLogs(
            staffLogDay: StaffLogStatDay,
            createLogs: List<Triple<Boolean, LocalDateTime, String?>>? = null,
            editLogs: List<Triple<StaffLog, LocalTime?, String?>>? = null,
            deleteLogs: List<StaffLog>? = null
        )
    }

    companion object {
        /**
         * Public so callers can use it as the fragment tag when showing the dialog.
         */
        const val TAG = "StaffLogEditDialog.TAG"
        private const val DATA_DAY = "StaffLogEditDialog.DAY"
        private const val INLOG = "StaffLogEditDialog.inLog"
        private const val OUTLOG = "StaffLogEditDialog.outLog"
        private const val HAS_SCHEDULE_MOD = "StaffLogEditDialog.hasScheduleMod"
        /**
         * bundleOf throws IllegalArgumentException for value types a Bundle cannot hold, so
         * StaffLogStatDay and StaffLog must be of a type a Bundle can hold.
         */
        fun newInstance(day: StaffLogStatDay, inLog: StaffLog?, outLog: StaffLog?, hasScheduleMod: Boolean) =
            StaffLogEditDialog().apply { arguments = bundleOf(
                DATA_DAY to day,
                INLOG to inLog,
                OUTLOG to outLog,
                HAS_SCHEDULE_MOD to hasScheduleMod,
            ) }
    }

}
