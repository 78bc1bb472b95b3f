/*
 * Walks the user through four steps (a start time, a meeting length, a pause between meetings and
 * a number of meetings) and returns a chain of equal time slots to the caller as a fragment
 * result. Steps are `State` values held in three flows: completed steps on a back stack, the shown
 * step in `currentState`, and pending steps on a forward stack. Next moves the head of the forward
 * stack into `currentState` and pushes the old step onto the back stack, and Back reverses this.
 * Collectors on the three flows relabel the buttons and redraw the picker. The final step reads
 * the earlier answers back from the back stack.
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
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import custom.viewbinding.ViewBindingDialogFragment
import java.time.Duration
import java.time.LocalTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogSelectMultiTimeSpanBinding
import util.SnackColor
import util.collectOnLifeCycle
import util.createSnackData
import util.showDialogSnackBar

class AddMultipleTimeChainDialog : ViewBindingDialogFragment<DialogSelectMultiTimeSpanBinding>(),
    TimePicker.OnTimeChangedListener, View.OnClickListener, NumberPicker.OnValueChangeListener {

    /**
     * Read lazily from the arguments set by `show`; a missing or non-String value throws
     * IllegalArgumentException carrying the key name, on first use when the result is sent.
     */
    private val requestKey: String by lazy {
        arguments?.get(REQUEST_KEY) as? String ?: throw IllegalArgumentException(REQUEST_KEY)
    }

    /**
     * Completed steps, oldest first; `getMaxAmount` and `validateReturnResultAndDismissDialog`
     * take the Start, Duration and Between answers from here with `first()`, which throws if one
     * is absent.
     */
    private val stateBackStack = MutableStateFlow<List<State>>(emptyList())
    /**
     * The first step's time comes from the clock when the fragment object is constructed, not when
     * it is shown.
     */
    private val currentState: MutableStateFlow<State> = MutableStateFlow(State.Start(getStartTime()))
    /**
     * Pending steps, next one first; an empty list means the shown step is the last, so Done sends
     * the result instead of advancing.
     */
    private val stateForwardStack = MutableStateFlow(getStartStates())

    /**
     * True only after a navigation (and initially), so a view setter reconfigures the picker once
     * per step and then clears it; state updates coming from the picker's own listener then
     * refresh only the header texts and do not reset the picker under the user's finger.
     */
    private var loadNewState = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so it applies before the dialog window is built.
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DialogSelectMultiTimeSpanBinding.inflate(inflater, container, false)
        binding.timePicker.setIs24HourView(true)
        setSafeBinding(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
        initListeners()
        // After this runs, the TimePicker's minute value is an index 0..11 rather than a minute,
        // which `onTimeChanged` and `setPickerTimes` convert with TIME_INTERVAL.
        setTimePickerInterval(binding.timePicker)
    }

    private fun initObservers() {
        // Back reads Cancel while no earlier step exists, since Back then dismisses the dialog.
        stateBackStack.collectOnLifeCycle(
            owner = this,
            state = Lifecycle.State.RESUMED,
            collector = { stateStacks ->
                binding.backButton.setText(if (stateStacks.isEmpty()) R.string.tyra_cancel else R.string.tyra_back)
            }
        )

        // Done reads Next until the forward stack is empty, matching the branch in `onClick`.
        stateForwardStack.collectOnLifeCycle(
            owner = this,
            state = Lifecycle.State.RESUMED,
            collector = { stateStacks ->
                binding.doneButton.setText(if (stateStacks.isEmpty()) R.string.tyra_done else R.string.tyra_next)
            }
        )

        currentState.collectOnLifeCycle(
            owner = this,
            state = Lifecycle.State.RESUMED,
            collector = { state ->
                handleStateView(state)
            }
        )
    }

    private fun handleStateView(state: State) {
        when (state) {
            is State.Start -> setStartPickerView(state.time)
            is State.Duration -> setDurationView(state.duration)
            is State.Between -> setBetweenView(state.between)
            is State.Amount -> setAmountView(state.amount)
        }
    }

    /**
     * Header texts follow every emission; the picker swap and positioning run only on a fresh
     * step.
     */
    private fun setStartPickerView(time: LocalTime) {
        binding.headerText.setText(R.string.start_time)
        binding.subHeader.text = time.toString()

        if (loadNewState) {
            loadNewState = false

            binding.timePicker.isVisible = true
            binding.numberPicker.isInvisible = true

            setPickerTimes(time)
        }
    }

    private fun setDurationView(duration: Duration) {
        binding.headerText.setText(R.string.event_length_of_meeting)
        binding.subHeader.text = "${duration.toMinutes()} ${getString(R.string.tyra_min_longer_abr)}"

        if (loadNewState) {
            loadNewState = false

            binding.timePicker.isInvisible = true
            binding.numberPicker.isVisible = true

            // 5..240 in 5-minute steps gives 48 labels, so index = minutes / 5 - 1: 30 minutes
            // gives index 5, shown as "30"; `onValueChange` inverts this with (index + 1) * 5.
            val values = (5..240 step TIME_INTERVAL).map { it.toString() }.toTypedArray()

            // Labels are cleared before the range changes so the previous step's array, sized for
            // another range, is never paired with the new bounds.
            binding.numberPicker.displayedValues = null
            binding.numberPicker.value = 0
            binding.numberPicker.minValue = 0
            binding.numberPicker.maxValue = values.size - 1
            binding.numberPicker.displayedValues = values
            binding.numberPicker.wrapSelectorWheel = false
            binding.numberPicker.value = duration.toMinutes().toInt() / TIME_INTERVAL - 1
        }
    }

    private fun setBetweenView(between: Duration) {
        binding.headerText.setText(R.string.event_paus_between_meetings)
        binding.subHeader.text = "${between.toMinutes()} ${getString(R.string.tyra_min_longer_abr)}"

        if (loadNewState) {
            loadNewState = false

            binding.timePicker.isInvisible = true
            binding.numberPicker.isVisible = true

            // Unlike the duration list this starts at 0, so 49 labels and index = minutes / 5: the
            // default 15 minutes gives index 3.
            val values = (0..240 step TIME_INTERVAL).map { it.toString() }.toTypedArray()

            binding.numberPicker.displayedValues = null
            binding.numberPicker.value = 0
            binding.numberPicker.minValue = 0
            binding.numberPicker.maxValue = values.size - 1
            binding.numberPicker.displayedValues = values
            binding.numberPicker.wrapSelectorWheel = false
            binding.numberPicker.value = between.toMinutes().toInt() / TIME_INTERVAL
        }
    }

    private fun setAmountView(amount: Int) {
        binding.headerText.setText(R.string.event_number_of_meetings)
        binding.subHeader.text = amount.toString()

        if (loadNewState) {
            loadNewState = false
            binding.timePicker.isInvisible = true
            binding.numberPicker.isVisible = true

            binding.numberPicker.displayedValues = null
            binding.numberPicker.value = 1
            binding.numberPicker.minValue = 1
            // At least 1 so the picker keeps a valid range even when no full meeting fits before
            // midnight.
            val maxAmount = getMaxAmount().coerceAtLeast(1)
            binding.numberPicker.maxValue = maxAmount
            // A stored count larger than what fits is lowered, e.g. the default 5 becomes 3; the
            // re-emitted state only refreshes the header because loadNewState is already false.
            if (maxAmount < amount) {
                currentState.update { State.Amount(maxAmount) }
            }
            binding.numberPicker.value = amount.coerceAtMost(maxAmount)
            binding.numberPicker.wrapSelectorWheel = false
            // Labels are set last, once the final range is known, as the plain numbers "1" up to
            // the maximum.
            binding.numberPicker.displayedValues =
                (binding.numberPicker.minValue..binding.numberPicker.maxValue).map { it.toString() }.toTypedArray()
        }
    }

    // The minute spinner shows 5-minute steps, so its index is minute / TIME_INTERVAL
    @Suppress("DEPRECATION")
    private fun setPickerTimes(time: LocalTime) {
        // API 23 added the hour/minute properties; older versions only have the deprecated
        // currentHour/currentMinute, hence the suppression.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.timePicker.hour = time.hour
            binding.timePicker.minute = time.minute / TIME_INTERVAL
        } else {
            binding.timePicker.currentHour = time.hour
            binding.timePicker.currentMinute = time.minute / TIME_INTERVAL
        }
    }

    private fun initListeners() {
        binding.timePicker.setOnTimeChangedListener(this)
        binding.numberPicker.setOnValueChangedListener(this)
        binding.backButton.setOnClickListener(this)
        binding.doneButton.setOnClickListener(this)
        binding.closeButton.setOnClickListener(this)
    }

    /**
     * `minute` is a spinner index, so index 7 becomes 35 minutes; the time is stored only while
     * the Start step is shown.
     */
    override fun onTimeChanged(view: TimePicker, hourOfDay: Int, minute: Int) {
        val time = LocalTime.of(hourOfDay, minute * TIME_INTERVAL)
        currentState.update { state ->
            if (state is State.Start) {
                State.Start(time)
            } else {
                state
            }
        }
    }

    /**
     * Maps the picker index back to a value with the same offsets used when the step was drawn:
     * Duration index 5 is 30 minutes and Between index 3 is 15 minutes, while Amount's range
     * starts at 1, so its value is the count itself.
     */
    override fun onValueChange(view: NumberPicker, oldVal: Int, newVal: Int) {
        currentState.update { state ->
            when (state) {
                is State.Duration -> State.Duration(Duration.ofMinutes((newVal.toLong() + 1) * TIME_INTERVAL))
                is State.Between -> State.Between(Duration.ofMinutes(newVal.toLong() * TIME_INTERVAL))
                is State.Amount -> State.Amount(newVal)
                is State.Start -> state
            }
        }
    }

    override fun onClick(v: View) {
        when (v) {
            binding.closeButton -> dismiss()
            // On the first step Back closes the dialog; otherwise the shown step goes to the front
            // of the forward stack and the newest completed step returns, its earlier answer
            // restored.
            binding.backButton -> {
                if (stateBackStack.value.isEmpty()) {
                    dismiss()
                } else {
                    loadNewState = true
                    val state = currentState.value
                    stateForwardStack.update { stateList ->
                        listOf(state) + stateList
                    }
                    // getAndUpdate returns the list before dropLast, so `last()` is exactly the
                    // element just removed.
                    currentState.value = stateBackStack.getAndUpdate { stateList ->
                        stateList.dropLast(1)
                    }.last()
                }
            }
            binding.doneButton -> {
                if (stateForwardStack.value.isEmpty()) {
                    validateReturnResultAndDismissDialog()
                } else {
                    loadNewState = true
                    val state = currentState.value
                    stateBackStack.update { stateList ->
                        stateList + state
                    }
                    // Mirrors Back: the list before `drop(1)` is returned, so `first()` is the
                    // step just taken off the forward stack.
                    currentState.value = stateForwardStack.getAndUpdate { stateList ->
                        stateList.drop(1)
                    }.first()
                }
            }
        }
    }

    // Rounds the current time to the nearest TIME_INTERVAL minutes
    private fun getStartTime(): LocalTime {
        val now = LocalTime.now()
        val currentMinute = now.minute
        val rest = currentMinute % TIME_INTERVAL
        // With integer division the threshold is 3: 10:43 has rest 3 and rounds to 10:45, 10:42
        // rounds to 10:40, and 10:58 adds 60 minutes to 10:00, giving 11:00; LocalTime wraps, so
        // 23:58 becomes 00:00.
        val newTime = if (rest >= TIME_INTERVAL / 2 + 1) {
            currentMinute + (TIME_INTERVAL - rest)
        } else {
            currentMinute - rest
        }
        return now.withMinute(0).withSecond(0).withNano(0).plusMinutes(newTime.toLong())
    }

    /**
     * The order here fixes the step sequence after Start; Amount must stay last because
     * `getMaxAmount` and the result builder expect the other three on the back stack when it is
     * shown.
     */
    private fun getStartStates(): List<State> {
        return listOf(
            State.Duration(Duration.ofMinutes(30L)),
            State.Between(Duration.ofMinutes(15L)),
            State.Amount(5)
        )
    }

    /**
     * From 09:00 the free time to 23:59:59 is 899 whole minutes; with 30 + 15 = 45 minutes per
     * meeting this gives 19. The pause after the last meeting is counted too. The divisor is at
     * least 5 because durations start at 5.
     */
    private fun getMaxAmount(): Int {
        val startTime = stateBackStack.value.filterIsInstance<State.Start>().first().time
        val duration = stateBackStack.value.filterIsInstance<State.Duration>().first().duration
        val betweenDuration = stateBackStack.value.filterIsInstance<State.Between>().first().between

        val freeTime = java.time.Duration.between(startTime, LocalTime.of(23, 59, 59))
        val meetingTimesAndBetween = duration.plus(betweenDuration)

        return (freeTime.toMinutes() / meetingTimesAndBetween.toMinutes()).toInt()
    }

    // Restricts the system minute spinner of the TimePicker to 5-minute steps
    private fun setTimePickerInterval(timePicker: TimePicker) {
        try {
            val minutePicker: NumberPicker =
                timePicker.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android")) as NumberPicker
            minutePicker.minValue = 0
            // Index 11 is the twelfth label; the loop yields "00", "05" … "55", twelve entries,
            // matching 60 / TIME_INTERVAL.
            minutePicker.maxValue = 11
            val displayedValues: MutableList<String> = ArrayList()
            var i = 0
            while (i < 60) {
                displayedValues.add(String.format("%02d", i))
                i += TIME_INTERVAL
            }
            minutePicker.displayedValues = displayedValues.toTypedArray()
        } catch (e: Exception) {
            showDialogSnackBar(createSnackData(requireContext(), SnackColor.Red, getString(R.string.absence_oops_this_went_wrong_emoji) + " " + e.message, true))
        }
    }

    private fun validateReturnResultAndDismissDialog() {
        val timeSlots = mutableListOf<Pair<String, String>>()
        val timeFrame = stateBackStack.value.filterIsInstance<State.Start>().first().time
        val duration = stateBackStack.value.filterIsInstance<State.Duration>().first().duration
        val betweenDuration = stateBackStack.value.filterIsInstance<State.Between>().first().between
        // The cast holds because Done only reaches here with an empty forward stack, which happens
        // only while the Amount step is shown.
        val amount = (currentState.value as State.Amount).amount

        // Slot i starts at start + i * (duration + between): 09:00, 30 and 15 minutes, amount 3
        // give 09:00-09:30, 09:45-10:15, 10:30-11:00. With amount capped by getMaxAmount, the last
        // end stays before midnight whenever at least one meeting fits.
        for (i in 0 until amount) {
            val startTime =
                timeFrame.plus(duration.multipliedBy(i.toLong())).plus(betweenDuration.multipliedBy(i.toLong()))
            val endTime = startTime.plus(duration)
            timeSlots.add(startTime.toString() to endTime.toString())
        }
        // The two arrays are parallel by index; LocalTime.toString prints "HH:mm" here since every
        // time has zero seconds.
        setFragmentResult(
            requestKey,
            bundleOf(
                START_TIMES to timeSlots.map { pair -> pair.first }.toTypedArray(),
                END_TIMES to timeSlots.map { pair -> pair.second }.toTypedArray()
            )
        )
        dismiss()
    }

    /**
     * Each step holds one value, so each value class wraps just that value and compares by it.
     */
    private sealed interface State {
        @JvmInline
        value class Start(val time: LocalTime) : State

        @JvmInline
        value class Duration(val duration: java.time.Duration) : State

        @JvmInline
        value class Between(
            val between: java.time.Duration
        ) : State

        @JvmInline
        value class Amount(val amount: Int) : State
    }

    companion object {
        /**
         * The dialog is added to the owner's parent fragment manager; the caller receives
         * START_TIMES and END_TIMES through a result listener registered for the same requestKey.
         */
        fun show(owner: Fragment, requestKey: String) {
            AddMultipleTimeChainDialog().apply {
                arguments = bundleOf(
                    REQUEST_KEY to requestKey
                )
            }.show(owner.parentFragmentManager, "TAG")
        }

        const val TAG = "AddMultipleTimeChainDialog.TAG"
        const val REQUEST_KEY = "AddMultipleTimeChainDialog.TAG" + "RESULT_KEY"
        const val START_TIMES = "AddMultipleTimeChainDialog.TAG" + "startTimes"
        const val END_TIMES = "AddMultipleTimeChainDialog.TAG" + "endTimes"
        /**
         * Also fixes the TimePicker's 12 minute labels and the 11 maximum in
         * `setTimePickerInterval`, so a different step needs both updated together.
         */
        private const val TIME_INTERVAL = 5
    }
}
