/*
 * Lets the user record a sleep observation (a start time, an end time and a comment) for a set of
 * chosen kids, and hands the result to the host activity. onCreate seeds the two times from the
 * argument data. onViewCreated then sets up the pickers, the shown values, the kids list and the
 * listeners, opens the kid chooser and selects the start button. The tri-state startSelected
 * decides whether the shared hour and minute pickers edit the start time, the end time or neither.
 * Saving goes through doneAction, from either the menu or the back-press dialog; it validates the
 * entry and calls done only when dataChanged is set.
 */
package observations.screens.advanced.sleep

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import custom.ScheduleButtonStateHandling
import custom.ScheduleButtonStateHandling.ButtonState.OFF
import custom.ScheduleButtonStateHandling.ButtonState.ON
import custom.ScheduleButtonStateHandling.ButtonState.SELECTED
import custom.viewbinding.ViewBindingFragment
import interfaces.CustomOnBackPressHandling
import java.text.SimpleDateFormat
import java.time.LocalTime
import java.util.Calendar
import java.util.Date
import java.util.Locale
import model.IsReadOnly
import model.KidSubClassKotlin
import observations.model.ObsMassSettingsGoToModule
import observations.model.ObsSleepData
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentObsSleepEntryBinding
import ska.model.SelectorType
import ska.model.SkaUnsavedChangesDialog
import ska.model.WhereFromKids
import ska.screens.choose_addressable.ChooseAddressableAdapter
import util.DateTimeFormatters
import util.bounce
import util.hideKeyboard
import util.isCurrentRole
import util.setHideKeyboardOnTouch

class ObsSleepEntryFragment : ViewBindingFragment<FragmentObsSleepEntryBinding>(), View.OnClickListener,
    ScheduleButtonStateHandling, CustomOnBackPressHandling {

    /**
     * Is null when the fragment is built by newInstance, because that stores only the kids list
     * under "kids".
     */
    private val data: ObsSleepData? by lazy {
        arguments?.get(DATA_KEY) as? ObsSleepData
    }
    private var startTime: LocalTime? = null
    private var endTime: LocalTime? = null
    /**
     * true means the pickers edit startTime, false means they edit endTime, and null means
     * neither; the picker listeners ignore changes while it is null.
     */
    private var startSelected: Boolean? = null
    private var existingComment: String? = null
    /**
     * Set by every call to the time setters and every comment edit; doneAction calls the host's
     * done only when this is true.
     */
    private var dataChanged = false
    private lateinit var mKidsAdapter: ChooseAddressableAdapter<KidSubClassKotlin>
    private var mObsMassSettingsGoToModule: ObsMassSettingsGoToModule? = null

    // PUBLIC API -----------------------------------------------------------------------

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host activity must implement ObsMassSettingsGoToModule; a failed cast is
            // rethrown as a ClassCastException with a message.
            mObsMassSettingsGoToModule = context as ObsMassSettingsGoToModule
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement SkaChooseKidsListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that later host calls made through the ?. operator do nothing once the
        // fragment is detached.
        mObsMassSettingsGoToModule = null
    }

    private fun getTimeLabel(time: LocalTime) = DateTimeFormatters.time.format(time)

    private fun isPickersEnabled() = binding.hourPicker.isEnabled && binding.minPicker.isEnabled

    private fun setPickersEnabled(value: Boolean) {
        listOf(binding.hourPicker, binding.minPicker).forEach { picker ->
            picker.isEnabled = value
            // Disabled pickers are dimmed to 70% opacity so the user can see they are inactive.
            picker.alpha = if (value) 1F else 0.7F
        }
    }

    private fun isCommentEmpty() = binding.commentEditText.text.isNullOrBlank()

    // LIFE CYCLE -----------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (data?.start ?: data?.parseObject?.sleepStart)?.let { startTime = it }
        (data?.end ?: data?.parseObject?.sleepEnd)?.let { endTime = it }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentObsSleepEntryBinding =
        FragmentObsSleepEntryBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: setUpRecyclerview creates mKidsAdapter, which the goToChooseKids call
        // reads. setUpData fills the comment before setUpListeners adds the TextWatcher, so
        // loading an existing comment does not set dataChanged.
        setUpPicker(binding)
        setUpData(binding)
        setUpRecyclerview(binding)
        setUpListeners(binding)

        @Suppress("SpellCheckingInspection")
        binding.logDate.text = SimpleDateFormat("EE d MMM", Locale.getDefault()).format(Date())

        // Opens the kid chooser straight away, passing the adapter's current list and the kids
        // stored in the arguments.
        mObsMassSettingsGoToModule?.goToChooseKids(
            mKidsAdapter.mData,
            arguments?.getParcelableArrayList("kids"),
            WhereFromKids.Sleep, 2
        )
        // Goes through onClick to startTimeSelected. With no start time, this copies the picker
        // values into startTime and sets dataChanged. For example, opening the screen empty at
        // 14:05 gives a start of 14:05.
        binding.start.performClick() // Press start by default
        setHasOptionsMenu(true)       // add menu button

        setHideKeyboardOnTouch(binding.root)
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.save_button, menu)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any menu item triggers a save attempt, and this menu inflates only save_button.
        hideKeyboard()
        doneAction(binding.root)
        return super.onOptionsItemSelected(item)
    }

    // SET UP ---------------------------------------------------------------------------

    private fun setUpPicker(binding: FragmentObsSleepEntryBinding) {
        // Pads single digits to two, so 7 is shown as "07" and 12 stays "12".
        val formatter = NumberPicker.Formatter { value ->
            if (value < 10) "0$value" else "$value"
        }
        val cal = Calendar.getInstance()
        binding.hourPicker.apply {
            setFormatter(formatter)
            minValue = 0; maxValue = 23
            // Both pickers start at the current clock time, and those values are used when a time
            // is first selected.
            value = cal[Calendar.HOUR_OF_DAY]
        }
        binding.minPicker.apply {
            setFormatter(formatter)
            minValue = 0; maxValue = 59
            value = cal[Calendar.MINUTE]
        }

        binding.hourPicker.setOnValueChangedListener { _, oldVal, newVal ->
            if (oldVal != newVal) when (startSelected) {
                true -> setStartTime(hour = newVal)
                false -> setEndTime(hour = newVal)
                else -> {}
            }
        }
        binding.minPicker.setOnValueChangedListener { _, oldVal, newVal ->
            if (oldVal != newVal) when (startSelected) {
                true -> setStartTime(min = newVal)
                false -> setEndTime(min = newVal)
                else -> {}
            }
        }

        // The pickers stay disabled until the start or end button is selected.
        setPickersEnabled(false)
    }

    private fun setUpData(binding: FragmentObsSleepEntryBinding) {
        // A known time shows its label with the button ON and its delete icon visible; an unknown
        // time sets the button OFF and hides the delete icon.
        startTime?.let {
            binding.start.text = getTimeLabel(it)
            binding.start.setState(ON)
            binding.startDelete.visibility = View.VISIBLE
        } ?: run {
            binding.start.setState(OFF)
            binding.startDelete.visibility = View.INVISIBLE
        }
        endTime?.let {
            binding.end.text = getTimeLabel(it)
            binding.end.setState(ON)
            binding.endDelete.visibility = View.VISIBLE
        } ?: run {
            binding.end.setState(OFF)
            binding.endDelete.visibility = View.INVISIBLE
        }
        data?.parseObject?.comment?.comment?.let { comment ->
            binding.commentEditText.setText(comment)
            existingComment = comment
        }
        // The comment field is hidden for users whose current role is read-only for activities.
        if (IsReadOnly.ACTIVITIES.isCurrentRole()) binding.commentEditText.visibility = View.GONE
    }

    private fun setUpRecyclerview(binding: FragmentObsSleepEntryBinding) {
        mKidsAdapter = ChooseAddressableAdapter(
            SelectorType.None, true, null, null, null
        )
        binding.shareKidsRecyclerView.adapter = mKidsAdapter
        // Shows the chosen kids as a horizontal row.
        binding.shareKidsRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    private fun setUpListeners(binding: FragmentObsSleepEntryBinding) {
        binding.start.setOnClickListener(this)
        binding.end.setOnClickListener(this)
        binding.startDelete.setOnClickListener(this)
        binding.endDelete.setOnClickListener(this)
        binding.commentEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Any edit, including clearing the text, counts as a change.
                dataChanged = true
            }
        })
        // Lets the user reopen the kid chooser with the current selection.
        binding.addKidsLay.setOnClickListener {
            mObsMassSettingsGoToModule?.goToChooseKids(
                mKidsAdapter.mData, arguments?.getParcelableArrayList("kids"), WhereFromKids.Sleep
            )
        }
    }

    // TIME ACTIONS ---------------------------------------------------------------------

    override fun onClick(v: View?) {
        // Dispatches on view identity. The delete buttons call the setters with no arguments,
        // which resets that time.
        v?.run {
            when {
                this == binding.start -> startTimeSelected(this as MaterialButton)
                this == binding.end -> endTimeSelected(this as MaterialButton)
                this == binding.startDelete -> setStartTime()
                this == binding.endDelete -> setEndTime()
            }
        }
        // Every clicked view bounces, whichever branch ran.
        v?.bounce()
    }

    private fun startTimeSelected(button: MaterialButton) {
        // Clicking start while it is already selected deselects it back to ON and disables the
        // pickers. Any other state selects start and puts the end button back to ON or OFF, so
        // only one button is ever SELECTED.
        when (startSelected) {
            true -> {
                startSelected = null
                button.setState(ON)
                setPickersEnabled(false)
            }

            else -> {
                startSelected = true
                setPickersEnabled(true)
                button.setState(SELECTED)
                when {
                    // An existing start time is loaded into the pickers; otherwise the current
                    // picker values become the start time.
                    startTime != null -> {
                        binding.hourPicker.value = startTime!!.hour
                        binding.minPicker.value = startTime!!.minute
                    }

                    else -> setStartTime(binding.hourPicker.value, binding.minPicker.value)
                }
                when {
                    endTime != null -> binding.end.setState(ON)
                    else -> binding.end.setState(OFF)
                }
                setPickersEnabled(true)
            }
        }
    }

    private fun endTimeSelected(button: MaterialButton) {
        // Mirrors startTimeSelected: here false means end is selected, and a second click
        // deselects it.
        when (startSelected) {
            false -> {
                startSelected = null
                button.setState(ON)
                setPickersEnabled(false)
            }

            else -> {
                startSelected = false
                setPickersEnabled(true)
                button.setState(SELECTED)
                when {
                    endTime != null -> {
                        binding.hourPicker.value = endTime!!.hour
                        binding.minPicker.value = endTime!!.minute
                    }

                    else -> setEndTime(binding.hourPicker.value, binding.minPicker.value)
                }
                when {
                    startTime != null -> binding.start.setState(ON)
                    else -> binding.start.setState(OFF)

                }
            }
        }
    }

    /**
     * With no arguments it resets the start time; otherwise it updates only the fields that were
     * given.
     */
    private fun setStartTime(hour: Int? = null, min: Int? = null) {
        dataChanged = true
        when {
            hour == null && min == null -> { //Reset time
                binding.start.setState(OFF)
                startTime = null
                binding.startDelete.visibility = View.INVISIBLE
                // A reset also clears the selection, so the pickers stop editing either time until
                // a button is clicked again.
                startSelected = null
                when {
                    endTime != null -> binding.end.setState(ON)
                    else -> binding.end.setState(OFF)
                }
                setPickersEnabled(false)
            }

            else -> {
                // A new start is seeded from endTime, or from the current time, and then has its
                // fields replaced. With an end of 22:30 and the hour picker moved to 20, the start
                // becomes 20:30.
                if (startTime == null) startTime = endTime ?: LocalTime.now()
                hour?.let { startTime = startTime!!.withHour(it) }
                min?.let { startTime = startTime!!.withMinute(it) }

                binding.start.text = startTime?.let { getTimeLabel(it) }

                binding.startDelete.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Mirror of setStartTime for the end time.
     */
    private fun setEndTime(hour: Int? = null, min: Int? = null) {
        dataChanged = true
        when {
            hour == null && min == null -> { //Reset time
                binding.end.setState(OFF)
                endTime = null
                binding.endDelete.visibility = View.INVISIBLE
                startSelected = null
                when {
                    startTime != null -> binding.start.setState(ON)
                    else -> binding.start.setState(OFF)
                }
                setPickersEnabled(false)
            }

            else -> {
                // A new end is seeded from startTime, or from the current time, and then has the
                // given hour or minute replaced.
                if (endTime == null) endTime = startTime ?: LocalTime.now()
                hour?.let { endTime = endTime!!.withHour(it) }
                min?.let { endTime = endTime!!.withMinute(it) }

                binding.end.text = endTime?.let { getTimeLabel(it) }

                binding.endDelete.visibility = View.VISIBLE
            }
        }
    }

    private fun doneAction(v: View) {
        mKidsAdapter.mData.let {
            when {
                // With no kids chosen, a yellow message is shown and nothing is saved.
                it.isNullOrEmpty() -> showSnack(v, R.string.tyra_no_kids_chosen)
                // A new entry with no times and a blank comment has nothing to save.
                data == null && startTime == null && endTime == null && isCommentEmpty() -> showSnack(
                    v, R.string.no_data_to_save
                )

                else -> {
                    if (startTime != null && endTime != null) {
                        // LocalTime values compare within a single day, so an entry such as 23:00
                        // to 01:00 is refused with a red message. Equal times pass.
                        if (startTime!! > endTime!!) {
                            showSnack(v, R.string.obs_sleep_time_order_error, false)
                            return
                        }
                    }
                    // When dataChanged is false, the method returns without calling the host.
                    if (dataChanged) mObsMassSettingsGoToModule?.done(
                        mKidsAdapter.mData,
                        WhereFromKids.Sleep,
                        obsSleepData = (data ?: ObsSleepData()).apply {
                            start = startTime
                            end = endTime
                            comment = binding.commentEditText.text.toString().ifBlank { null }
                        })
                }
            }
        }
    }

    /**
     * The message is yellow by default and red when yellow is false.
     */
    private fun showSnack(view: View, @StringRes stringId: Int, yellow: Boolean = true) {
        val builder = Snackbar.with(activity)
            .text(stringId)
            .textColor(Color.WHITE)
            .color(
                ContextCompat.getColor(
                    view.context,
                    if (yellow) R.color.yellow_info_real_color else R.color.red_check_out_picker_color
                )
            )
            .type(SnackbarType.MULTI_LINE)

        SnackbarManager.show(builder)
    }

    /**
     * Replaces the adapter's kids with the list the host passes back from the chooser.
     */
    fun addKids(kids: ArrayList<KidSubClassKotlin>) {
        mKidsAdapter.setData(kids)
    }

    // ON BACK PRESS --------------------------------------------------------------------

    override fun isHandlingOnBackPress() = data != null || (startTime != null && endTime != null) || endTime != null || !isCommentEmpty()

    /**
     * isHandlingOnBackPress is true when data exists, an end time is set or the comment is not
     * blank; a start time alone does not count. This method always shows the dialog: the positive
     * action runs doneAction, and the negative action calls done with a null kids list.
     */
    override fun onBackPress(activity: FirstPageActivity): Boolean {
        SkaUnsavedChangesDialog.newInstance(R.drawable.ic_cog_solid_white)
            .setPositiveActionListener { doneAction(binding.root) }
            .setNegativeActionListener { mObsMassSettingsGoToModule?.done(null, WhereFromKids.Sleep) }
            .show(parentFragmentManager, "ska_unsaved_changes_dialog")
        return true
    }

    // ----------------------------------------------------------------------------------

    companion object {

        /**
         * Tag string exposed for callers of this fragment.
         */
        const val TAG = "observation_sleep_entry_dialog"

        /**
         * Argument key that the data property reads its ObsSleepData from.
         */
        private const val DATA_KEY = "observation_key_parse"

        /**
         * Stores only the kids list, so an instance built here starts with null data.
         */
        fun newInstance(kids: ArrayList<KidSubClassKotlin>) =
            ObsSleepEntryFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("kids", kids)
                }
            }
    }
}
