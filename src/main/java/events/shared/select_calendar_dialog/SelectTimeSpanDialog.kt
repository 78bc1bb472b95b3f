/*
 * Runs a two-step dialog that picks a start time and then an end time on one shared TimePicker
 * whose minute spinner moves in 5-minute steps, and hands both times back as a fragment result.
 * Three state flows hold the start, the end and the gap between them in minutes. startTimeSelected
 * decides which of the two the picker edits and which labels the buttons show. Picker changes
 * write into the selected flow, and each flow's collector refreshes its label and the picker.
 * Moving the start drags the end along by the stored gap.
 */
package events.shared.select_calendar_dialog

import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TimePicker
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import custom.viewbinding.ViewBindingDialogFragment
import events.models.TimeSpan
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogSelectTimeSpanBinding
import util.DateTimeFormatters
import util.SnackColor
import util.collectOnLifeCycle
import util.createSnackData
import util.getColor
import util.showDialogSnackBar
import util.vibrate

class SelectTimeSpanDialog : ViewBindingDialogFragment<DialogSelectTimeSpanBinding>(),
    TimePicker.OnTimeChangedListener, View.OnClickListener {
    companion object {
        const val TAG = "SelectTimeSpanDialog.TAG"
        /**
         * Every bundle key is prefixed with TAG, so keys from other fragments in the same bundle
         * cannot collide with these.
         */
        const val REQUEST_KEY = "${TAG}RESULT_KEY"
        const val TIME_SPAN = "${TAG}TIME_SPAN"
        const val START_TIME = "${TAG}START_TIME"
        const val END_TIME = "${TAG}END_TIME"

        /**
         * The caller listens for the result under requestKey. When an existingTimeSpan is given,
         * its times replace the current-time defaults.
         */
        fun show(
            owner: Fragment,
            requestKey: String,
            existingTimeSpan: TimeSpan? = null
        ) {
            val dialog = SelectTimeSpanDialog()
            dialog.arguments = bundleOf(
                TIME_SPAN to existingTimeSpan,
                REQUEST_KEY to requestKey,
            )
            dialog.show(owner.parentFragmentManager, "TAG")
        }

        private const val TIME_PICKER_INTERVAL = 5
    }

    private val orgTimeSpan: TimeSpan? by lazy { arguments?.get(TIME_SPAN) as? TimeSpan }
    /**
     * A dialog shown without a request key fails with IllegalArgumentException the first time this
     * is read.
     */
    private val requestKey: String by lazy { arguments?.get(REQUEST_KEY) as? String ?: throw IllegalArgumentException(REQUEST_KEY) }
    private val startTimeSelected = MutableStateFlow(true)
    /**
     * Start and end both begin at the current time rounded down. The start collector's first run
     * moves the end to start plus the 60-minute default gap.
     */
    private val startTime = MutableStateFlow(LocalTime.now().withSecond(0).withNano(0).roundToClosestFiveMinutesDownwards())
    private val endTime = MutableStateFlow(LocalTime.now().plusHours(0).withSecond(0).withNano(0).roundToClosestFiveMinutesDownwards())
    private val timeSeparation = MutableStateFlow(60L)

    private val selectedTextColor by lazy { getColor(R.color.grey_80) }
    private val unSelectedTextColor by lazy { getColor(R.color.grey_186) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        safeBinding = DialogSelectTimeSpanBinding.inflate(inflater, container, false)
        binding.picker.setIs24HourView(true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An existing span overrides the defaults, and both of its times must be non-null. The gap
        // is taken from it, so 09:00 to 10:30 stores 90.
        orgTimeSpan?.let { (_, startTime, endTime) ->
            this.startTime.value = startTime?.roundToClosestFiveMinutesDownwards()!!
            this.endTime.value = endTime?.roundToClosestFiveMinutesDownwards()!!
            timeSeparation.value = this.startTime.value.until(this.endTime.value, ChronoUnit.MINUTES)
        }
        initObservers()
        initListeners()
        initTimePicker(binding.picker)
    }

    private fun initObservers() {
        // Switching steps recolours the labels, relabels the buttons and shows the newly selected
        // time on the picker.
        startTimeSelected.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { selected ->
            binding.startTime.setTextColor(if (selected) selectedTextColor else unSelectedTextColor)
            binding.endTime.setTextColor(if (selected) unSelectedTextColor else selectedTextColor)
            binding.doneButton.setText(if (selected) R.string.tyra_next else R.string.tyra_done)
            binding.backButton.setText(if (selected) R.string.tyra_cancel else R.string.tyra_back)
            binding.headerText.setText(if (selected) R.string.start_time else R.string.end_time)
            updatePickerTimes((if (selected) startTime else endTime).value)
        }

        // Moving the start time keeps the current separation to the end time
        startTime.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { time ->
            binding.startTime.text = time.format(DateTimeFormatters.time)
            if (startTimeSelected.value) updatePickerTimes(time)
            // With a gap of 60, a start of 23:30 yields an end of 00:30 on the wrap-around. The
            // dialog then refuses that pair when it validates the times.
            val seperationInMinutes = timeSeparation.first()
            endTime.value = time.plusMinutes(seperationInMinutes)
        }

        endTime.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { time ->
            binding.endTime.text = time.format(DateTimeFormatters.time)
            // The gap is recomputed only while the end is being edited, so end changes caused by
            // moving the start leave it as it is. An end at or before the start, such as 08:30
            // after 09:00, stores a gap of 0.
            if (!startTimeSelected.value) {
                timeSeparation.value =
                    if (startTime.value.isBefore(time)) startTime.value.until(time, ChronoUnit.MINUTES)
                    else 0L
                updatePickerTimes(time)
            }
        }
    }

    // The picker's minute value is an index into the interval steps, not the minute itself
    private fun updatePickerTimes(time: LocalTime) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.picker.hour = time.hour
            // For 14:37 the picker gets index 7, which the spinner shows as 35. Hour and minute
            // setters are used from API 23, and older devices use currentHour and currentMinute.
            binding.picker.minute = time.minute / TIME_PICKER_INTERVAL
        } else {
            binding.picker.currentHour = time.hour
            binding.picker.currentMinute = time.minute / TIME_PICKER_INTERVAL
        }
    }

    /**
     * Rounds the time down to the closest multiple of [TIME_PICKER_INTERVAL] minutes.
     */
    private fun LocalTime.roundToClosestFiveMinutesDownwards(): LocalTime {
        // For 14:37, 37 / 5 * 5 gives 35, so the result is 14:35. Starting from the whole hour
        // also drops seconds and nanoseconds.
        val minutes = minute / TIME_PICKER_INTERVAL * TIME_PICKER_INTERVAL
        return truncatedTo(ChronoUnit.HOURS).plusMinutes(minutes.toLong())
    }

    private fun initListeners() {
        binding.picker.setOnTimeChangedListener(this)
        binding.startTime.setOnClickListener(this)
        binding.endTime.setOnClickListener(this)
        binding.backButton.setOnClickListener(this)
        binding.doneButton.setOnClickListener(this)
        binding.closeButton.setOnClickListener(this)
    }

    override fun onTimeChanged(view: TimePicker, hourOfDay: Int, minute: Int) {
        lifecycleScope.launch {
            // The picker reports a step index, so index 7 becomes minute 35. A StateFlow ignores a
            // value equal to its current one, so the picker update made by a collector does not
            // start another round of emissions.
            val time = LocalTime.of(hourOfDay, minute * TIME_PICKER_INTERVAL)
            if (startTimeSelected.value) startTime.value = time
            else endTime.value = time
        }
    }

    override fun onClick(v: View) {
        with(binding) {
            when (v) {
                startTime -> { startTimeSelected.value = true }
                endTime -> { startTimeSelected.value = false }
                closeButton -> { dismiss() }
                // Back on the end step returns to the start step, and on the start step it closes
                // the dialog.
                backButton -> {
                    if (startTimeSelected.value) dismiss()
                    else startTimeSelected.value = true
                }
                // Done on the start step moves on to the end step, and only on the end step does
                // it submit.
                doneButton -> {
                    if (startTimeSelected.value) startTimeSelected.value = false
                    else validateReturnResultAndDismissDialog()
                }
            }
        }
    }

    // Makes the system minute spinner step by TIME_PICKER_INTERVAL minutes
    private fun initTimePicker(timePicker: TimePicker) {
        try {
            // Finds the platform's own minute NumberPicker inside the TimePicker. If the lookup or
            // the cast fails, the error message is shown in a snackbar instead.
            val minutesNumberPickerId = Resources.getSystem().getIdentifier("minute", "id", "android")
            val minutePicker = timePicker.findViewById<View>(minutesNumberPickerId) as NumberPicker
            minutePicker.minValue = 0
            // Twelve entries, indices 0 to 11, labelled "00", "05" up to "55".
            minutePicker.maxValue = 60 / TIME_PICKER_INTERVAL - 1
            val minuteList = mutableListOf<String>().apply {
                for (i in 0 until 60 step TIME_PICKER_INTERVAL) {
                    add(String.format("%02d", i))
                }
            }
            minutePicker.displayedValues = minuteList.toTypedArray()
        } catch (e: Exception) {
            showDialogSnackBar(
                createSnackData(
                    requireContext(),
                    SnackColor.Red,
                    "${getString(R.string.absence_oops_this_went_wrong_emoji)} ${e.message}",
                    true
                )
            )
        }
    }

    private fun validateReturnResultAndDismissDialog() {
        // Only a start later than the end is refused. Equal times pass, so a span of zero minutes
        // can be returned.
        return if (startTime.value > endTime.value) {
            showDialogSnackBar(
                createSnackData(requireContext(), SnackColor.Red, getString(R.string.obs_sleep_time_order_error), true)
            )
            binding.startTime.vibrate()
            binding.endTime.vibrate()
        } else {
            // The times are sent as LocalTime strings, such as "09:00" when seconds are zero. The
            // original span is passed back unchanged so the caller can tell which span was edited.
            setFragmentResult(
                requestKey,
                bundleOf(
                    START_TIME to startTime.value.toString(),
                    END_TIME to endTime.value.toString(),
                    TIME_SPAN to orgTimeSpan
                )
            )
            dismiss()
        }

    }
}
