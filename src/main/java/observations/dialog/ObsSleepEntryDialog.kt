/*
 * Dialog for entering or editing a sleep observation: a start time, an end time and an optional
 * comment, handed to a callback when Done is pressed. onCreate seeds the two times from the
 * ObsSleepData passed to newInstance, preferring its own start/end over the values in its
 * parseObject. One shared hour/minute picker pair edits whichever time button is selected;
 * startSelected records that choice, and setStartTime/setEndTime write the picker values into the
 * times and the button labels. Every edit sets dataChanged, and doneAction uses that flag, the
 * times and the comment to warn, ask to delete, or deliver the result through the listener given
 * to setOnDoneListener.
 */
package observations.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.NumberPicker
import androidx.core.os.bundleOf
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import custom.ScheduleButtonStateHandling
import custom.viewbinding.ViewBindingDialogFragment
import dialogs.DialogScrollingHandler
import java.time.LocalTime
import java.util.Calendar
import model.IsReadOnly
import observations.model.ObsSleepData
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ObsSleepDialogBinding
import util.DateTimeFormatters
import util.bounce
import util.isCurrentRole

/**
 * Acts as its own click listener for the two time buttons, their delete buttons, Cancel and Done;
 * button state styling comes from ScheduleButtonStateHandling.
 */
class ObsSleepEntryDialog : ViewBindingDialogFragment<ObsSleepDialogBinding>(), View.OnClickListener, ScheduleButtonStateHandling {
    companion object {
        private const val DATA_KEY = "observation_key_parse"
        const val TAG = "observation_sleep_entry_dialog"
        /**
         * A null data puts null in the bundle, which makes the dialog create a new entry;
         * doneAction then builds a fresh ObsSleepData instead of updating the given one.
         */
        fun newInstance(data: ObsSleepData?) : ObsSleepEntryDialog {
            return ObsSleepEntryDialog().apply {
                arguments = bundleOf(
                    DATA_KEY to data
                )
            }
        }
    }

    private val timeFormatter = DateTimeFormatters.time
    /**
     * Read once from the arguments; the cast gives null if the key is absent or holds another
     * type. doneAction sets fields on this same object before passing it to the callback.
     */
    private val data by lazy {
        arguments?.get(DATA_KEY) as? ObsSleepData
    }
    private var startTime: LocalTime? = null
    /**
     * Tri-state: true means the pickers drive the start time, false the end time, and null means
     * neither is selected and the pickers are disabled.
     */
    private var startSelected: Boolean? = null
    private var endTime: LocalTime? = null
    private var existingComment: String? = null
    /**
     * Set by any time edit or comment change; a Done press with no change does nothing and leaves
     * the dialog open.
     */
    private var dataChanged = false
    private var scrollingHandler: DialogScrollingHandler? = null
    private var sleepDoneCallback: ((ObsSleepData) -> Unit)? = null


    private fun getTimeLabel(time: LocalTime) = timeFormatter.format(time)

    private val isPickersEnabled
        get() = binding.hourPicker.isEnabled && binding.minPicker.isEnabled

    /**
     * Disabled pickers are dimmed to 70% opacity as well as made non-interactive.
     */
    private fun setPickersEnabled(isEnabled: Boolean) {
        listOf(binding.hourPicker, binding.minPicker).forEach {
            it.isEnabled = isEnabled
            it.alpha = if (isEnabled) {
                1F
            } else {
                0.7F
            }
        }
    }

    /**
     * Null, empty and whitespace-only text all count as empty, so a comment of only spaces is
     * treated as no comment.
     */
    private val isCommentEmpty get() = binding.commentEditText.text.isNullOrBlank()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar)
        // run returns Unit, which is never null, so the parseObject fallback is used only when
        // data.start itself is null; for example start 21:30 with parseObject 20:00 gives 21:30.
        data?.start?.run {
            startTime = this
        } ?: data?.parseObject?.sleepStart?.run {
            startTime = this
        }
        data?.end?.run {
            endTime = this
        } ?: data?.parseObject?.sleepEnd?.run {
            endTime = this
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.obs_sleep_dialog, container, false).apply {
            setSafeBinding(ObsSleepDialogBinding.bind(this))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Lets the window resize when the keyboard opens so the comment field can stay visible.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        binding.root.requestFocus()
        // Pickers must exist before setUpData and the listeners, which read and drive them.
        setUpPicker(binding)
        setUpData(binding)
        setUpListeners(binding)
    }

    private fun setUpPicker(binding: ObsSleepDialogBinding) {
        // Pads single digits with a leading zero, so 7 is shown as "07" while 23 stays "23".
        val formatter = NumberPicker.Formatter {
            if (it < 10) {
                "0$it"
            } else {
                it.toString()
            }
        }
        // Both pickers start at the current clock time, which becomes the value taken by a time
        // that has none when its button is first selected.
        val calendar = Calendar.getInstance()

        binding.hourPicker.apply {
            setFormatter(formatter)
            minValue = 0
            maxValue = 23
            value = calendar.get(Calendar.HOUR_OF_DAY)
        }

        binding.minPicker.apply {
            setFormatter(formatter)
            minValue = 0
            maxValue = 59
            value = calendar.get(Calendar.MINUTE)
        }

        // Add change listeners
        binding.hourPicker.setOnValueChangedListener { _, oldValue, newValue ->
            if (oldValue != newValue) {
                // The same hour change goes to the start or the end time depending on which button
                // is selected; with nothing selected it is ignored.
                when (startSelected) {
                    true -> setStartTime(hour = newValue)
                    false -> setEndTime(hour = newValue)
                    null -> {
                        // Pickers are disabled
                    }
                }
            }
        }

        binding.minPicker.setOnValueChangedListener { _, oldValue, newValue ->
            if (oldValue != newValue) {
                when (startSelected) {
                    true -> setStartTime(min = newValue)
                    false -> setEndTime(min = newValue)
                    null -> {
                        // Pickers are disabled
                    }
                }
            }
        }

        // Pickers stay disabled until the start or end button is tapped.
        setPickersEnabled(false)
    }

    private fun setUpData(binding: ObsSleepDialogBinding) {
        // also returns the non-null time, so the run block runs only when no start time exists.
        startTime?.also {
            binding.start.text = getTimeLabel(it)
            binding.start.setState(ScheduleButtonStateHandling.ButtonState.ON)
            binding.startDelete.visibility = View.VISIBLE
        } ?: run {
            binding.start.setState(ScheduleButtonStateHandling.ButtonState.OFF)
            binding.startDelete.visibility = View.INVISIBLE
        }
        endTime?.also {
            binding.end.text = getTimeLabel(it)
            binding.end.setState(ScheduleButtonStateHandling.ButtonState.ON)
            binding.endDelete.visibility = View.VISIBLE
        } ?: run {
            binding.end.setState(ScheduleButtonStateHandling.ButtonState.OFF)
            binding.endDelete.visibility = View.INVISIBLE
        }

        // The stored comment is shown and kept in existingComment.
        data?.parseObject?.comment?.comment?.also {
            binding.commentEditText.setText(it)
            existingComment = it
        }
        // Read-only roles can't edit the comment, but the time buttons and pickers are left
        // enabled.
        if (IsReadOnly.ACTIVITIES.isCurrentRole()) {
            with(binding.commentEditText) {
                isEnabled = false
                isClickable = false
                isFocusable = false
            }
        }
    }

    private fun setUpListeners(binding: ObsSleepDialogBinding) {
        binding.start.setOnClickListener(this)
        binding.end.setOnClickListener(this)
        binding.startDelete.setOnClickListener(this)
        binding.endDelete.setOnClickListener(this)
        binding.cancelButton.setOnClickListener(this)
        binding.doneButton.setOnClickListener(this)

        // Added after setUpData has filled the field, so loading an existing comment does not
        // count as a change; any later edit does.
        binding.commentEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                dataChanged = true
            }
        })

        scrollingHandler = DialogScrollingHandler(this, binding.commentEditText, binding.scroll, binding.root).apply {
            setHandlers()
        }
    }

    /**
     * Buttons are matched by identity against the binding; every click, including Cancel and Done,
     * is followed by the bounce animation.
     */
    override fun onClick(view: View?) {
        view?.also {
            when (it) {
                binding.start -> {
                    startTimeSelected(it as MaterialButton)
                }

                binding.end -> {
                    endTimeSelected(it as MaterialButton)
                }

                binding.startDelete -> {
                    setStartTime()
                }

                binding.endDelete -> {
                    setEndTime()
                }

                binding.cancelButton -> {
                    dismiss()
                }

                binding.doneButton -> {
                    doneAction(it)
                }
            }
            it.bounce()
        }
    }

    /**
     * Tapping an already selected start button deselects it and disables the pickers. Otherwise it
     * selects start, loads an existing start into the pickers, or creates one from the current
     * picker values, e.g. pickers at 22:15 give a start of 22:15.
     */
    private fun startTimeSelected(button: MaterialButton) {
        if (startSelected == true) {
            startSelected = null
            button.setState(ScheduleButtonStateHandling.ButtonState.ON)
            setPickersEnabled(false)
        } else {
            startSelected = true
            setPickersEnabled(true)
            button.setState(ScheduleButtonStateHandling.ButtonState.SELECTED)

            // Either retrieve existing start or set to default values
            startTime?.also { time ->
                binding.hourPicker.value = time.hour
                binding.minPicker.value = time.minute
            } ?: run {
                setStartTime(
                    hour = binding.hourPicker.value,
                    min = binding.minPicker.value
                )
            }

            // Only one time can be selected, so the end button drops back from SELECTED to ON if
            // it has a time, or OFF if it has none.
            if (endTime != null) {
                binding.end.setState(ScheduleButtonStateHandling.ButtonState.ON)
            } else {
                binding.end.setState(ScheduleButtonStateHandling.ButtonState.OFF)
            }
            setPickersEnabled(true)
        }
    }

    private fun endTimeSelected(button: MaterialButton) {
        // Mirrors startTimeSelected for the end time; startSelected == false means end is already
        // selected.
        if (startSelected == false) {
            // Toggle OFF
            startSelected = null
            button.setState(ScheduleButtonStateHandling.ButtonState.ON)
            setPickersEnabled(false)
        } else {
            // Toggle ON - Either retrieve existing end or set to a default value
            startSelected = false
            setPickersEnabled(true)
            button.setState(ScheduleButtonStateHandling.ButtonState.SELECTED)

            endTime?.also { time ->
                binding.hourPicker.value = time.hour
                binding.minPicker.value = time.minute
            } ?: run {
                setEndTime(
                    hour = binding.hourPicker.value,
                    min = binding.minPicker.value
                )
            }

            if (startTime != null) {
                binding.start.setState(ScheduleButtonStateHandling.ButtonState.ON)
            } else {
                binding.start.setState(ScheduleButtonStateHandling.ButtonState.OFF)
            }
        }
    }

    /**
     * With no arguments this clears the start time, hides its delete button, deselects and
     * disables the pickers. With an hour, a minute or both it changes only those fields, e.g.
     * start 21:45 with hour 22 becomes 22:45.
     */
    private fun setStartTime(
        hour: Int? = null,
        min: Int? = null
    ) {
        dataChanged = true
        if (hour == null && min == null) {
            binding.start.setState(ScheduleButtonStateHandling.ButtonState.OFF)
            startTime = null
            binding.startDelete.visibility = View.INVISIBLE
            startSelected = null
            if (endTime != null) {
                binding.end.setState(ScheduleButtonStateHandling.ButtonState.ON)
            } else {
                binding.end.setState(ScheduleButtonStateHandling.ButtonState.OFF)
            }
            setPickersEnabled(false)
        } else {
            // hour or min (or both) set
            if (startTime == null) { // Init value to what's been picked or default to current time
                // A missing start first copies the end time, or the current time if there is no
                // end, before the given fields overwrite it.
                startTime = endTime ?: LocalTime.now()
            }
            hour?.let {
                startTime = startTime?.withHour(it)
            }
            min?.let {
                startTime = startTime?.withMinute(it)
            }
            binding.start.text = startTime?.run { getTimeLabel(this) }
            binding.startDelete.visibility = View.VISIBLE
        }
    }

    /**
     * Same contract as setStartTime, applied to the end time and its button.
     */
    private fun setEndTime(
        hour: Int? = null,
        min: Int? = null
    ) {
        dataChanged = true
        if (hour == null && min == null) {
            binding.end.setState(ScheduleButtonStateHandling.ButtonState.OFF)
            endTime = null
            binding.endDelete.visibility = View.INVISIBLE
            startSelected = null
            if (startTime != null) {
                binding.start.setState(ScheduleButtonStateHandling.ButtonState.ON)
            } else {
                binding.start.setState(ScheduleButtonStateHandling.ButtonState.OFF)
            }
            setPickersEnabled(false)
        } else {
            // hour or min set
            if (endTime == null) { // Init value to what's been picked or default to current time
                // A missing end first copies the start time, or the current time, so with start
                // 22:15 and only a minute of 30 the end becomes 22:30.
                endTime = startTime ?: LocalTime.now()
            }
            hour?.let {
                endTime = endTime?.withHour(it)
            }
            min?.let {
                endTime = endTime?.withMinute(it)
            }
            binding.end.text = endTime?.run { getTimeLabel(this) }
            binding.endDelete.visibility = View.VISIBLE
        }
    }

    /**
     * Checks run in order, and only the first match acts: nothing to save, start after end, an
     * existing entry fully cleared, then any other change. Because LocalTime is compared within
     * one day, start 23:00 with end 06:00 is rejected as out of order.
     */
    private fun doneAction(v: View) {
        if (data == null && startTime == null && endTime == null && isCommentEmpty) {
            Snackbar.make(v, R.string.no_data_to_save, Snackbar.LENGTH_SHORT).apply {
                view.setBackgroundResource(R.color.yellow_info_real_color)
                view.layoutParams.also {
                    // The snackbar is as wide as the Done button's right edge plus its right
                    // margin.
                    it.width = v.right + ((v.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0)
                    view.layoutParams = it
                }
                show()
            }
        } else if (startTime != null && endTime != null && startTime!! > endTime!!) {
            Snackbar.make(v, R.string.obs_sleep_time_order_error, Snackbar.LENGTH_SHORT).apply {
                view.setBackgroundResource(R.color.red_check_out_picker_color)
                view.layoutParams.also {
                    it.width = v.right + ((v.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0)
                    view.layoutParams = it
                }
                show()
            }
        } else if (dataChanged && data != null && startTime == null && endTime == null && isCommentEmpty) {
            ConfirmationDialog.newInstance(requireContext(), R.string.obs_delete_logg_confirmation_text, R.string.obs_delete_logg_confirmation_title)
                .setConfirmAction(R.string.delete) {
                    data?.run {
                        delete = true
                        sleepDoneCallback?.invoke(this)
                    }
                    dismiss()
                }
                .setCancelAction {
                    // Do nothing
                }
                .show(requireContext())
        } else if (dataChanged) {
            sleepDoneCallback?.also {
                (data ?: ObsSleepData()).apply {
                    start = startTime
                    end = endTime
                    comment = binding.commentEditText.text.toString().takeIf { it.isNotBlank() }
                    it.invoke(this)
                }
            }
            dismiss()
        }
    }

    /**
     * Returns the dialog itself so it can be chained after newInstance before being shown.
     */
    fun setOnDoneListener(callback: (ObsSleepData) -> Unit): ObsSleepEntryDialog {
        sleepDoneCallback = callback
        return this
    }
}
