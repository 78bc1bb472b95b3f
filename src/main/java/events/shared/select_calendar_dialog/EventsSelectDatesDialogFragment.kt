/*
 * Shows a full-height bottom-sheet dialog where the user either picks individual calendar days,
 * optionally with time spans grouped by day, or defines a weekly recurrence with start, end,
 * interval, weekdays and an optional time. onViewCreated reads the launch arguments into the view
 * model and then wires the views. From then on, user taps go to the view model, and its flows
 * redraw the calendar, the selected-days list, the repeat panel and the button states. The view
 * model is the only shared state; dayMap is the one local map, and it must be filled before the
 * click listeners and the recurrence observer read it. Done publishes a bundle under REQUEST_KEY
 * whose keys match the launch keys, then dismisses.
 */
package events.shared.select_calendar_dialog

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.view.isInvisible
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.CalendarMonth
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.core.daysOfWeek
import com.kizitonwose.calendar.core.nextMonth
import com.kizitonwose.calendar.core.previousMonth
import com.kizitonwose.calendar.view.DaySize
import com.kizitonwose.calendar.view.MonthDayBinder
import com.kizitonwose.calendar.view.MonthHeaderFooterBinder
import com.kizitonwose.calendar.view.ViewContainer
import custom.serialization.json
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import events.models.RecurrenceParams
import events.models.TimeSpan
import events.shared.GroupedTimeSpans
import events.shared.SelectableDateTimeSpanAdapter
import events.shared.SelectedDaysAdapter
import events.shared.displayText
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.YearMonth
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.WeekFields
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsCalendarDaySimpleBinding
import se.weltalor.android.tyra.databinding.EventsCalendarHeaderBinding
import se.weltalor.android.tyra.databinding.EventsSelectDatesDialogFragmentBinding
import util.SnackColor
import util.addOnTabSelectListener
import util.collectOnLifeCycle
import util.dp
import util.extraNotNull
import util.getColorCompat
import util.gone
import util.invisible
import util.openDropDownMenu
import util.setHeightPercent
import util.setUpSnackBar
import util.toDate
import util.vibrate
import util.viewModelProvider
import util.visible
import java.util.Locale

/**
 * All launch options come from the arguments bundle built by newInstance. The flags are read
 * lazily by key, so they can only be used once arguments are set.
 */
class EventsSelectDatesDialogFragment : ViewBindingBottomSheetDialogFragment<EventsSelectDatesDialogFragmentBinding>() {

    internal val isPickTimeSpans by extraNotNull(PICK_TIME_SPANS, false)
    internal val isAddMultipleOption by extraNotNull(IS_MULTIPLE_TIME_OPTION, false)

    /**
     * IS_EDIT_MODE and IS_GROUP_EDIT_MODE have no default here, unlike the other flags;
     * newInstance always writes both.
     */
    internal val isInEditMode by extraNotNull<Boolean>(IS_EDIT_MODE)
    internal val isInGroupEditMode by extraNotNull<Boolean>(IS_GROUP_EDIT_MODE)
    private val hideRepeat by extraNotNull(HIDE_REPEAT, false)
    internal val isSevenDayCalendar by extraNotNull(IS_7_DAY_CALENDAR, false)
    /**
     * Captured once when the fragment is constructed and compared with calendar days for historic
     * blocking. The "today" marker and label call LocalDate.now() again instead.
     */
    val todayDate: LocalDate = LocalDate.now()

    private val dateFormatter by lazy { DateTimeFormatter.ofPattern("d MMM yyyy") }
    private val timeFormatter by lazy { DateTimeFormatter.ofPattern("HH:mm") }
    internal val blockHistoricDates by extraNotNull(BLOCK_HISTORIC_DATES, false)

    // Repeat day buttons mapped to the weekday they toggle.
    private var dayMap: Map<MaterialButton, RecurrenceParams.Days> = emptyMap()

    private val behavior: BottomSheetBehavior<View> by lazy {
        BottomSheetBehavior.from(binding.root.parent as View)
    }

    /**
     * Built on first access through the factory lambda and cast. The cast throws
     * ClassCastException if the factory yields any other type.
     */
    private val vm by lazy { EventsSelectDatesDialogFragmentViewModelLambda(this, this)() as EventsSelectDatesViewModel }

    private val timeSpanAdapter: SelectableDateTimeSpanAdapter by lazy {
        // Row callbacks from the time-span list are passed straight to the view model.
        SelectableDateTimeSpanAdapter(EventsSelectDatesDialogFragmentTimeSpanCallback(vm))
    }

    private val selectedDaysAdapter: SelectedDaysAdapter by lazy { SelectedDaysAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The style has to be set in onCreate because DialogFragment applies it when it builds the
        // dialog, which happens after this.
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialogSketchStyle)
        isCancelable = true
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.events_select_dates_dialog_fragment, container, false)
        // The binding must exist before onViewCreated, since every setup step below reads views
        // through it.
        safeBinding = EventsSelectDatesDialogFragmentBinding.bind(view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fills 98% of the screen height, cannot be dragged and opens fully expanded. This keeps
        // scrolling inside the calendar from collapsing the sheet.
        view.setHeightPercent(0.98)
        behavior.isDraggable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        if (requireContext().resources.getBoolean(R.bool.isTablet)) {
            // On tablets the sheet width is capped at 600 dp.
            behavior.maxWidth = 600.dp
        }

        // Only one selection source is loaded, chosen by the mode. Time-span mode decodes one JSON
        // TimeSpan per string; date mode parses ISO strings such as those written by
        // LocalDate.toString in newInstance. An empty or absent list leaves the view model
        // untouched.
        if (isPickTimeSpans) {
            val list = arguments?.getStringArrayList(SELECTED_TIME_SPANS)?.let { it.map { json.decodeFromString<TimeSpan>(it) } } ?: emptyList()

            if (list.isNotEmpty()) {
                vm.setGroupedTimeSpans(list)
            }
        } else {
            val list = arguments?.getStringArrayList(SELECTED_DATES)?.map { LocalDate.parse(it) } ?: emptyList()

            if (list.isNotEmpty()) {
                vm.setDates(list)
            }
        }

        // The recurrence is stored as one JSON string; an absent key or a JSON null both give null
        // here. When one is present the empty placeholder is hidden straight away.
        val params = arguments?.getString(RECURRENCE_PARAMS)?.let{
            json.decodeFromString(RecurrenceParams.serializer().nullable, it)
        }

        if (params != null) {
            vm.setRecurrenceParams(params)
            binding.emptyView.gone()
        }

        // The order matters. initViews fills dayMap before initObservers collects recurring, which
        // iterates it, and the view model already holds the argument values when the first
        // emissions arrive.
        initViews()
        initObservers()
        initCalendarView(isInEditMode)
        initRecycler()
    }

    private fun initViews() = with(binding) {

        // Tab 0 switches to multiple-date selection and tab 1 to repeat. The uiState observer also
        // selects these tabs programmatically to match the state.
        selectionTabLayout.addOnTabSelectListener({
            when (it?.position) {
                0 -> {
                    vm.clickedSelectMultipleButton()
                }

                1 -> {
                    vm.clickedRepeatButton()
                }
            }
        })

        // Must run before the listener loop at the end of this method; until then dayMap is empty
        // and no day button would get a listener.
        updateRepeatViews(vm.is7DayCalendar.value)

        // Hidden with isInvisible, so it still takes up its space.
        selectedDaysHeader.isInvisible = isAddMultipleOption
        selectedDaysHeader.text =
            getString(R.string.value_space_parentheses, getString(R.string.selected_days), getString(R.string.at_least_one))

        repeatEndDateFlow.setOnClickListener {
            showRecurringEndDatePicker()
        }

        repeatWeekFlow.setOnClickListener { view ->
            openRepeatWeekSelector(view)
        }

        // Passing null for both ends clears the recurrence's time.
        repeatTimeDeleteFlow.setOnClickListener {
            vm.addRepeatTimeSpan(start = null, end = null)
        }

        // Set the click listener
        cancelButton.setOnClickListener {
            dismiss()
        }

        doneButton.setOnClickListener {

            // Without the multiple-times option Done always succeeds. With it, every group must
            // already have at least one time. Otherwise the four add buttons shake, a red snackbar
            // appears and the dialog stays open.
            if(!isAddMultipleOption || (vm.groupedTimeSpans.value.none {it.times.isEmpty()})) {
                setDialogResultAndDismiss()
            }else{
                addMultiTimeSpanButtonSmall.vibrate()
                addMultiTimeSpanButtonSmalllabel.vibrate()
                addTimeSpanButtonSmall.vibrate()
                addTimeSpanButtonSmallLabel.vibrate()
                vm.snackBar.showSnack(SnackColor.Red, getString(R.string.events_emoji_hours_are_missing))


            }
        }

        addTimeSpanButton.setOnClickListener {
            // Results come back through the TIME_SPAN_PICKER_KEY listener in initObservers and are
            // added to the selected groups.
            SelectTimeSpanDialog.show(this@EventsSelectDatesDialogFragment, TIME_SPAN_PICKER_KEY)
        }

        addTimeSpanButtonSmall.setOnClickListener {
            SelectTimeSpanDialog.show(this@EventsSelectDatesDialogFragment, TIME_SPAN_PICKER_KEY)
        }

        editTimeSpanButton.setOnClickListener {
            // Only the groups currently selected are passed to the edit dialog.
            EditSelectedTimeSpansDialog.show(this@EventsSelectDatesDialogFragment, vm.groupedTimeSpans.value.filter { it.isSelected })
        }

        editTimeSpanButtonSmall.setOnClickListener {
            EditSelectedTimeSpansDialog.show(this@EventsSelectDatesDialogFragment, vm.groupedTimeSpans.value.filter { it.isSelected })
        }

        addMultiTimeSpanButtonSmall.setOnClickListener {
            AddMultipleTimeChainDialog.show(this@EventsSelectDatesDialogFragment, ADD_MULTIPLE_TIMES_KEY)
        }

        repeatTimeFlow.setOnClickListener {
            val recurrenceParams = vm.recurring.value

            // The picker is prefilled only when the recurrence has both a start and an end time.
            // Otherwise it opens empty.
            val timeSpan = recurrenceParams?.takeIf { it.startTime != null && it.endTime != null }?.let {
                TimeSpan(recurrenceParams.startsOn, recurrenceParams.startTime, recurrenceParams.endTime)
            }

            SelectTimeSpanDialog.show(this@EventsSelectDatesDialogFragment, REPEAT_TIME_SPAN_PICKER_KEY, timeSpan)
        }

        // Toggle the weekday of the tapped repeat day button
        val clickListener = View.OnClickListener { view ->
            vm.updateRepeatWeekDay(dayMap[view])
        }

        // Listeners go only to buttons in dayMap. In five-day mode the Saturday and Sunday buttons
        // get none.
        dayMap.forEach { (button, _) ->
            button.setOnClickListener(clickListener)
        }
    }

    private fun initObservers() = with(binding) {
        // The dialog variant is used so the snackbar appears inside the sheet.
        setUpSnackBar(vm.snackBar, isDialog = true)

        vm.isLoading.collectOnLifeCycle(this@EventsSelectDatesDialogFragment) {
            progressBar.visible(it)
        }
        vm.rattleSelectedDays.collectOnLifeCycle(this@EventsSelectDatesDialogFragment) {
            // Only shakes outside repeat mode. If uiState has not emitted yet, null == false is
            // false, so nothing happens.
            if (it && vm.uiState.replayCache.firstOrNull()?.isRepeat == false) {
                selectedDaysHeader.vibrate()
            }
        }

        // Date mode only. Time-span mode uses the grouped-span observer below, which drives the
        // same recycler.
        vm.selectedMultipleDates.collectOnLifeCycle(this@EventsSelectDatesDialogFragment) { list ->
            if (!isPickTimeSpans) {
                selectedDaysAdapter.submitList(list)
                binding.emptyView.gone(list.isNotEmpty())
            }
        }

        vm.groupedTimeSpans.collectOnLifeCycle(this@EventsSelectDatesDialogFragment) { list ->

            if (isPickTimeSpans && vm.uiState.replayCache.firstOrNull()?.isRepeat != true) {
                timeSpanAdapter.submitList(list)

                // Editing needs a selected group that already has a time with a start. Adding
                // single or multiple times only needs any selected group. Disabled buttons are
                // dimmed to half alpha.
                val hasSelectedGroupWithStartTimes: Boolean = list.any { groupedTimeSpans ->
                    groupedTimeSpans.isSelected && groupedTimeSpans.times.any { it.start != null }
                }

                editTimeSpanButton.isEnabled = hasSelectedGroupWithStartTimes
                editTimeSpanButton.alpha = if (hasSelectedGroupWithStartTimes) {
                    1f
                } else {
                    0.5f
                }

                editTimeSpanButtonSmall.isEnabled = hasSelectedGroupWithStartTimes
                editTimeSpanButtonSmall.alpha = if (hasSelectedGroupWithStartTimes) 1f else 0.5f
                editTimeSpanButtonSmallLabel.alpha = if (hasSelectedGroupWithStartTimes) 1f else 0.5f

                val hasSelectedGroup = list.any { it.isSelected }
                addTimeSpanButton.isEnabled = hasSelectedGroup
                addTimeSpanButton.alpha = if (hasSelectedGroup) 1f else 0.5f

                addTimeSpanButtonSmall.isEnabled = hasSelectedGroup
                addTimeSpanButtonSmall.alpha = if (hasSelectedGroup) 1f else 0.5f
                addTimeSpanButtonSmallLabel.alpha = if (hasSelectedGroup) 1f else 0.5f

                addMultiTimeSpanButtonSmall.isEnabled = hasSelectedGroup
                addMultiTimeSpanButtonSmall.alpha = if (hasSelectedGroup) 1f else 0.5f
                addMultiTimeSpanButtonSmalllabel.alpha = if (hasSelectedGroup) 1f else 0.5f


                emptyView.gone(list.isNotEmpty())
            }
        }

        // Switch between the edit, repeat and multiple dates layouts.
        vm.uiState.distinctUntilChanged().collectOnLifeCycle(this@EventsSelectDatesDialogFragment) {
            // The calendar is shown on the first uiState emission and stays visible afterwards.
            if (!calendar.isVisible) {
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) { calendar.visible() }
            }

            when {
                // Edit mode wins over the repeat flag, so an edit session never shows the tabs or
                // the repeat panel. Group edit shows the multi-span edit group instead of the
                // single one.
                isInEditMode -> {
                    selectionTabLayout.gone()
                    selectedDaysHeader.visible(isAddMultipleOption.not())
                    selectedDatesRecyclerView.visible()
                    editTimeSpanGroup.visible(isPickTimeSpans && !isAddMultipleOption && !isInGroupEditMode)
                    editTimeSpanMultipleGroup.visible(isInGroupEditMode)
                    repeatTimeGroup.gone()
                    repeatScrollview.invisible()
                }

                // Repeat mode hides every date-list view and shows the scroll panel. The time row
                // appears only in time-span mode.
                it.isRepeat -> {
                    selectionTabLayout.visible()
                    selectionTabLayout.getTabAt(1)?.select()
                    selectedDatesRecyclerView.gone()
                    selectedDaysHeader.gone()
                    editTimeSpanGroup.gone()
                    editTimeSpanMultipleGroup.gone()
                    emptyView.gone()
                    repeatTimeGroup.visible(isPickTimeSpans)
                    repeatScrollview.visible()

                }

                else -> {
                    // The multiple-dates layout shows the tabs unless HIDE_REPEAT was set. The
                    // single or multi time-span edit group is chosen by the multiple-times flag.
                    selectionTabLayout.visible(hideRepeat.not())
                    selectionTabLayout.getTabAt(0)?.select()
                    selectedDaysHeader.visible(isAddMultipleOption.not())
                    selectedDatesRecyclerView.visible()
                    editTimeSpanGroup.visible(isPickTimeSpans && isAddMultipleOption.not() )
                    editTimeSpanMultipleGroup.visible(isPickTimeSpans && isAddMultipleOption)
                    repeatTimeGroup.gone()
                    repeatScrollview.invisible()
                }
            }
        }

        // Rebuild the calendar binders when the week length changes.
        vm.uiState
            .onEach { Log.d(TAG, "uiState: $it") }
            .map { it.isSevenDayCalendar }
            .distinctUntilChanged()
            // Once laid out (posted, not during the layout pass): the five-day cells take their
            // width from the calendar's, which is 0 before.
            .collectOnLifeCycle(this@EventsSelectDatesDialogFragment) { calendar.doOnLayout { _ -> calendar.post { configureBinders(it) } } }


        // Null recurrences are skipped, so clearing the recurrence leaves the last texts on
        // screen.
        vm.recurring.filterNotNull().collectOnLifeCycle(this@EventsSelectDatesDialogFragment) {

            emptyView.gone()

            // When the start is today, the localized "today" word is appended after the formatted
            // date.
            val startsOn = it.startsOn.format(dateFormatter) + if (it.startsOn == LocalDate.now()) " ${getString(R.string.upload_today)}" else ""
            repeatStartDate.text = startsOn
            repeatEndDate.text = it.endsOn?.format(dateFormatter)
            // The interval is 1-based and the array 0-based: null or 1 reads entry 0, and 2 reads
            // entry 1. The interval must stay within the array's size.
            repeatWeek.text = resources.getStringArray(R.array.schedule_frequence_picker)[(it.interval ?: 1) - 1]

            // Updating selected days
            dayMap.forEach { (button, day) ->
                button.isSelected = it.days.contains(day)

                // Selected weekday buttons lose their elevation so they look pressed; unselected
                // ones sit at 4.
                button.elevation = if (button.isSelected) 0f else 4f
            }

            // Updating selected start-end time
            if (it.startTime != null && it.endTime != null) {
                // For example, 08:00 to 09:30 shows as "08:00-09:30". The add icon is swapped for
                // the delete control.
                repeatTime.text = it.startTime.format(timeFormatter) + "-" + it.endTime.format(timeFormatter)
                repeatTimeAddIcon.gone()
                repeatTimeDeleteFlow.visible()
            } else {
                repeatTime.setText(R.string.add_time)
                repeatTimeAddIcon.visible()
                repeatTimeDeleteFlow.gone()
            }
        }

        // The positive button only closes the prompt. The negative one removes the date with
        // isDeleteEvent set.
        vm.askUserToDeleteOccupiedTimeSpan.collectOnLifeCycle(this@EventsSelectDatesDialogFragment) { localDate ->
            MaterialAlertDialogBuilder(requireContext(), R.style.DeviceDialogTheme)
                .setTitle(R.string.event_select_date_remove_title)
                .setMessage(R.string.event_select_date_remove_message)
                .setPositiveButton(R.string.tyra_cancel) { dialog, _ -> dialog.dismiss() }
                .setNegativeButton(R.string.tyra_remove) { _, _ -> vm.updateSelectedDates(localDate, isDeleteEvent = true) }
                .show()
        }

        // Both strings must be present and in LocalTime format. LocalTime.parse throws on null or
        // malformed text.
        setFragmentResultListener(TIME_SPAN_PICKER_KEY) { key, bundle ->
            val start = LocalTime.parse(bundle.getString(SelectTimeSpanDialog.START_TIME))
            val end = LocalTime.parse(bundle.getString(SelectTimeSpanDialog.END_TIME))
            vm.addTimesToSelectedTimeSpans(start, end)
        }

        // Same bundle layout as the single picker, but the times go to the recurrence.
        setFragmentResultListener(REPEAT_TIME_SPAN_PICKER_KEY) { key, bundle ->
            val start = LocalTime.parse(bundle.getString(SelectTimeSpanDialog.START_TIME))
            val end = LocalTime.parse(bundle.getString(SelectTimeSpanDialog.END_TIME))
            vm.addRepeatTimeSpan(start, end)
        }

        // Matched on this exact string, so the edit dialog must send its result under the same
        // text for this listener to fire.
        setFragmentResultListener("EditSelectedTimeSpansDialog.TAGREQUEST_KEY") { _, bundle ->
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            val updatedList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                // On API 33 and up the typed getter is used; older versions cast the untyped
                // array. A missing array or a failed cast gives null and is ignored.
                bundle.getParcelableArray("EditSelectedTimeSpansDialog.TAGGROUPED_TIME_SPANS", GroupedTimeSpans::class.java)
            else
                (bundle.getParcelableArray("EditSelectedTimeSpansDialog.TAGGROUPED_TIME_SPANS") as? Array<GroupedTimeSpans>)

            if (updatedList == null) return@setFragmentResultListener

            vm.updateGroupedTimeSpans(updatedList.toList())
        }

        setFragmentResultListener(ADD_MULTIPLE_TIMES_KEY) { _, bundle ->
            val startTimes =
                (bundle.getStringArray("AddMultipleTimeChainDialog.TAGstartTimes") ?: emptyArray())
            val endTimes = (bundle.getStringArray("AddMultipleTimeChainDialog.TAGendTimes") ?: emptyArray())

            // Pair up start- and end-times
            val timeSlots = startTimes.zip(endTimes)
                .map { (start, end) -> LocalTime.parse(start) to LocalTime.parse(end) }

            // If no slots, do nothing
            if (timeSlots.isEmpty()) return@setFragmentResultListener

            // Add them in one go
            vm.addMultipleTimeToSelectedTimeSpans(timeSlots)
        }
    }

    /**
     * Builds the weekday button map and the Flow row for five or seven days. Both tie each button
     * to its RecurrenceParams.Days value in Monday-first order.
     */
    private fun updateRepeatViews(is7DayCalendar: Boolean) = with(binding) {
        // Initialize dayMap based on the isSevenDaysCalendar boolean value
        dayMap = if (is7DayCalendar) {
            mapOf(
                repeatMondayButton to RecurrenceParams.Days.MONDAY,
                repeatTuesdayButton to RecurrenceParams.Days.TUESDAY,
                repeatWednesdayButton to RecurrenceParams.Days.WEDNESDAY,
                repeatThursdayButton to RecurrenceParams.Days.THURSDAY,
                repeatFridayButton to RecurrenceParams.Days.FRIDAY,
                repeatSaturdayButton to RecurrenceParams.Days.SATURDAY,
                repeatSundayButton to RecurrenceParams.Days.SUNDAY
            )
        } else {
            mapOf(
                repeatMondayButton to RecurrenceParams.Days.MONDAY,
                repeatTuesdayButton to RecurrenceParams.Days.TUESDAY,
                repeatWednesdayButton to RecurrenceParams.Days.WEDNESDAY,
                repeatThursdayButton to RecurrenceParams.Days.THURSDAY,
                repeatFridayButton to RecurrenceParams.Days.FRIDAY
            )
        }

        // The weekend buttons are only made visible here. In five-day mode their visibility is
        // left as the layout sets it, and the Flow no longer references them.
        if (is7DayCalendar) {
            repeatSaturdayButton.visible()
            repeatSundayButton.visible()
        }

        repeatDaysFlow.referencedIds = if (is7DayCalendar) {
            intArrayOf(
                repeatMondayButton.id,
                repeatTuesdayButton.id,
                repeatWednesdayButton.id,
                repeatThursdayButton.id,
                repeatFridayButton.id,
                repeatSaturdayButton.id,
                repeatSundayButton.id
            )
        } else {
            intArrayOf(
                repeatMondayButton.id,
                repeatTuesdayButton.id,
                repeatWednesdayButton.id,
                repeatThursdayButton.id,
                repeatFridayButton.id,
            )
        }
    }

    private fun initRecycler() {
        with(binding) {
            selectedDatesRecyclerView.setHasFixedSize(false)
            // Time spans use a vertical list; dates use a five-column grid, with a vertical
            // divider decoration either way.
            selectedDatesRecyclerView.layoutManager = if (isPickTimeSpans) {
                LinearLayoutManager(requireContext())
            } else {
                GridLayoutManager(requireContext(), 5)
            }
            selectedDatesRecyclerView.addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.VERTICAL
                )
            )
            selectedDatesRecyclerView.adapter = if (isPickTimeSpans) timeSpanAdapter else selectedDaysAdapter
        }
    }

    private fun showRecurringEndDatePicker() {

        val builder = CalendarConstraints.Builder()
        // The earliest allowed end date is one week after the start. Without a recurrence the
        // picker only blocks days before today.
        val minDate = vm.recurring.value?.startsOn?.plusWeeks(1)?.toDate()?.time

        val constraints = builder.setValidator(minDate?.let { DateValidatorPointForward.from(it) } ?: DateValidatorPointForward.now()).build()

        val datePicker =
            MaterialDatePicker.Builder.datePicker()
                .setSelection(vm.recurring.value?.endsOn?.toDate(LocalTime.now())?.time)
                .setTitleText(getString(R.string.ss12k_end_date))
                .setTheme(R.style.AbsenceCalendarTheme)
                .setCalendarConstraints(constraints)
                .build()

        datePicker.show(childFragmentManager, "DATE_PICKER")

        val onPositiveButtonClickListener: ((Long) -> Unit) = {
            val localDate = LocalDateTime.ofInstant(Instant.ofEpochMilli(it), ZoneOffset.UTC).toLocalDate()

            vm.updateRepeatStopDate(localDate)
        }

        datePicker.addOnPositiveButtonClickListener(onPositiveButtonClickListener)

        datePicker.addOnNegativeButtonClickListener {
            datePicker.dismiss()
        }
    }

    private fun openRepeatWeekSelector(anchor: View) {
        // The chosen menu index plus one becomes the interval, the reverse of the lookup in the
        // recurring observer.
        val frequenceArray = requireContext().resources.getStringArray(R.array.schedule_frequence_picker)
        anchor.openDropDownMenu(frequenceArray.toList()) {
            vm.setRepeatWeekInterval(it + 1)
        }
    }

    private fun initCalendarView(isInEditMode: Boolean) {
        with(binding) {
            // Edit mode starts at the month of the first selected date in the view model's list
            // order. Otherwise it starts at the current month.
            val firstDate = if (isInEditMode) {

                // Without selected dates there is no month to start from.
                if (vm.selectedMultipleDates.value.isEmpty()) return

                val firstDate = vm.selectedMultipleDates.value.first()
                YearMonth.of(firstDate.year, firstDate.month)
            } else {
                YearMonth.now()
            }

            // The calendar covers 12 months before the start month to 48 after it: 61 months in
            // total.
            val firstMonth = firstDate.minusMonths(12)
            val lastMonth = firstDate.plusMonths(48)

            // Binders are set for seven days first. The week-length collector in initObservers
            // reconfigures them once the calendar has a width.
            configureBinders(true)
            calendar.setup(firstMonth, lastMonth, DayOfWeek.MONDAY)
            calendar.scrollToMonth(firstDate)
            // The month's name in the header and the week numbers of its rows.
            calendar.monthScrollListener = CalendarMonthBinder(binding, this@EventsSelectDatesDialogFragment)

            nextMonthImage.setOnClickListener {
                // Both arrows step one month from the first visible month, with an animated
                // scroll.
                calendar.findFirstVisibleMonth()?.let {
                    calendar.smoothScrollToMonth(it.yearMonth.nextMonth) // Scroll to next month
                }
            }

            previousMonthImage.setOnClickListener {
                calendar.findFirstVisibleMonth()?.let {
                    calendar.smoothScrollToMonth(it.yearMonth.previousMonth) // Scroll to previous month
                }
            }
        }
    }

    /**
     * Fills the week-number column next to the month grid. The list needs at least five entries,
     * or indexing throws. Six entries show the sixth row; otherwise it is removed and the
     * container's weight sum changes to match.
     */
    fun bindWeekDaysToViews(weekNumberList: List<Int>) = with(binding) {

        if (weekNumberList.size == 6) {
            week6Tv.visible()
            weekNumbersContainer.weightSum = 6.4f
            week1Tv.text = weekNumberList[0].toString()
            week2Tv.text = weekNumberList[1].toString()
            week3Tv.text = weekNumberList[2].toString()
            week4Tv.text = weekNumberList[3].toString()
            week5Tv.text = weekNumberList[4].toString()
            week6Tv.text = weekNumberList[5].toString()
        } else {
            week1Tv.text = weekNumberList[0].toString()
            week2Tv.text = weekNumberList[1].toString()
            week3Tv.text = weekNumberList[2].toString()
            week4Tv.text = weekNumberList[3].toString()
            week5Tv.text = weekNumberList[4].toString()
            week6Tv.gone()
            weekNumbersContainer.weightSum = 5.26f
        }
    }

    // Week number of the date in the default locale
    fun returnWeekNumber(date: LocalDate): Int {
        // Week numbering follows the locale's first day and minimal days. In a Monday-start locale
        // that needs four days, early January days before week 1 give 0.
        val weekFields = WeekFields.of(Locale.getDefault()) // Get the week fields based on the locale
        return date.get(weekFields.weekOfYear()) // Get the week number
    }

    private fun configureBinders(isSevenDaysCalendar: Boolean) = with(binding) {

        // The weekday order is fixed to Monday-first, matching calendar.setup.
        val daysOfWeek = daysOfWeek(DayOfWeek.MONDAY)
        // Integer division of the current width. For example, 1000 px gives 200 px per weekday; a
        // width of 0 gives 0, which is why the reconfiguration waits for layout.
        val fiveOfCalendarWidth = calendar.width / 5

        // Rectangle lets the library size seven equal cells. FreeForm leaves the cell widths to
        // the layout params set below.
        calendar.daySize = if (isSevenDaysCalendar) DaySize.Rectangle else DaySize.FreeForm

        calendar.dayBinder = object : MonthDayBinder<DayViewContainer> {
            override fun create(view: View) = DayViewContainer(view)
            override fun bind(container: DayViewContainer, data: CalendarDay) {
                container.day = data
                val context = container.binding.root.context
                container.binding.dayText.text = data.date.dayOfMonth.toString()

                // In five-day mode weekend cells collapse to 1 px with no weight and hide their
                // children. Every other cell gets the fifth-width and weight 1, and its children
                // are made visible again because cells are recycled.
                if (isSevenDaysCalendar || (data.date.dayOfWeek != DayOfWeek.SATURDAY && data.date.dayOfWeek != DayOfWeek.SUNDAY)) {
                    container.binding.root.updateLayoutParams<LinearLayout.LayoutParams> {
                        width = fiveOfCalendarWidth
                        weight = 1f
                    }

                    container.binding.root.children.forEach {
                        it.visible()
                    }

                    // For done fade in days
                    if (data.position == DayPosition.MonthDate && (!blockHistoricDates || todayDate <= data.date)) {
                        container.binding.dayText.setTextColor(context.getColorCompat(R.color.black))
                        if (vm.selectedMultipleDates.value.contains(data.date)) {
                            container.binding.dayCircleFull.visible()
                            container.binding.dayCircleHalf.invisible()
                            container.binding.dayCircleLayout.visible()
                            container.binding.dayText.setTextColor(context.getColorCompat(R.color.white))
                        } else if (LocalDate.now() == data.date) {
                            container.binding.dayCircleFull.visible()
                            container.binding.dayCircleHalf.visible()
                            container.binding.dayCircleLayout.visible()
                        } else {
                            container.binding.dayCircleFull.invisible()
                            container.binding.dayCircleHalf.invisible()
                            container.binding.dayCircleLayout.invisible()
                        }
                    } else {
                        // Days outside the month and blocked past days are greyed out without
                        // circles. Their clicks are refused in DayViewContainer.
                        container.binding.dayText.setTextColor(context.getColorCompat(R.color.grey_186))
                        container.binding.dayCircleFull.invisible()
                        container.binding.dayCircleHalf.invisible()
                        container.binding.dayCircleLayout.invisible()
                    }
                } else {
                    container.binding.root.updateLayoutParams<LinearLayout.LayoutParams> {
                        width = 1
                        weight = 0f
                    }

                    container.binding.root.children.forEach {
                        it.gone()
                    }
                }
            }
        }

        calendar.monthHeaderBinder = object : MonthHeaderFooterBinder<MonthViewContainer> {
            override fun create(view: View) = MonthViewContainer(view)
            override fun bind(container: MonthViewContainer, data: CalendarMonth) {
                // The tag marks a legend that has already been filled, so each header container
                // sets its letters and widths once. A later bind for another month leaves them as
                // they are.
                if (container.legendLayout.tag == null) {
                    container.legendLayout.tag = data.yearMonth
                    container.legendLayout
                        .children
                        .map { it as TextView }
                        .forEachIndexed { index, view ->
                            view.text = daysOfWeek[index].displayText(true)[0].toString()

                            // For shrinking saturday and sunday
                            if (isSevenDaysCalendar || (daysOfWeek[index] != DayOfWeek.SATURDAY && daysOfWeek[index] != DayOfWeek.SUNDAY)) {
                                view.updateLayoutParams<LinearLayout.LayoutParams> {
                                    width = fiveOfCalendarWidth
                                    weight = 1f
                                }
                            } else {
                                view.updateLayoutParams<LinearLayout.LayoutParams> {
                                    width = 1
                                    weight = 0f
                                }
                            }
                        }
                }
            }
        }
    }

    inner class DayViewContainer(view: View) : ViewContainer(view) {
        /**
         * A placeholder until the first bind; bind overwrites day before the cell can be tapped.
         */
        var day: CalendarDay = CalendarDay(LocalDate.now(), DayPosition.InDate)
        val binding: EventsCalendarDaySimpleBinding = EventsCalendarDaySimpleBinding.bind(view)

        init {
            view.setOnClickListener {
                // Taps on past days are ignored only when blocking is on. Any other tap toggles
                // the date through the view model.
                if (!blockHistoricDates || todayDate <= day.date) {
                    vm.updateSelectedDates(day.date)
                }
            }

            vm.selectedMultipleDatesSet.collectOnLifeCycle(this@EventsSelectDatesDialogFragment) {

            }
        }
    }

    inner class MonthViewContainer(view: View) : ViewContainer(view) {
        /**
         * Holds the weekday legend row that the header binder fills.
         */
        val legendLayout: LinearLayout = EventsCalendarHeaderBinding.bind(view).legendLayout.root
    }


    companion object {

        const val TAG = "EventsSelectDatesDialogFragment.TAG"
        /**
         * Every key is prefixed with TAG, so arguments and results stay distinct from other keys
         * in the same bundle or fragment manager.
         */
        const val PICK_TIME_SPANS = TAG + "pickTimeSpans"
        const val SELECTED_DATES = TAG + "selected_days"
        const val SELECTED_TIME_SPANS = TAG + "selected_time_spans"
        const val IS_MULTIPLE_TIME_OPTION = TAG + "isMultipleTimeOpion"
        const val RECURRENCE_PARAMS = TAG + "RECURRENCE_PARAMS"
        private const val IS_EDIT_MODE = TAG + "isEditMode"
        private const val IS_GROUP_EDIT_MODE = TAG + "isGroupEditMode"
        private const val ADD_MULTIPLE_TIMES_KEY = TAG + "ADD_MULTIPLE_TIMES_KEY"
        const val BLOCK_HISTORIC_DATES = TAG + "blockHistoricDates"
        private const val HIDE_REPEAT = TAG + "hideRepeat"
        const val IS_7_DAY_CALENDAR = TAG + "is7DayCalendar"
        /**
         * Done publishes its result under this key.
         */
        const val REQUEST_KEY = TAG + "requestKey"

        private const val TIME_SPAN_PICKER_KEY = TAG + "TIME_SPAN_PICKER"
        private const val REPEAT_TIME_SPAN_PICKER_KEY = TAG + "REPEAT_TIME_SPAN_PICKER"

        fun newInstance(
            pickTimeSpans: Boolean,
            showMultipleAddOption: Boolean,
            selectedDates: List<LocalDate>?,
            selectedTimeSpans: List<TimeSpan>?,
            selectedRecurrenceParams: RecurrenceParams?,
            isInEditMode: Boolean,
            isInGroupEditMode: Boolean,
            hideRepeat: Boolean,
            is7DayCalendar: Boolean,
            blockHistoricDates: Boolean
        ) = EventsSelectDatesDialogFragment().apply {
            // Dates travel as ISO strings and time spans or recurrence as JSON strings, matching
            // what onViewCreated decodes. Null lists or recurrence are stored as null and read
            // back as empty.
            arguments = bundleOf(
                PICK_TIME_SPANS to pickTimeSpans,
                IS_MULTIPLE_TIME_OPTION to showMultipleAddOption,
                SELECTED_DATES to selectedDates?.map { it.toString() },
                SELECTED_TIME_SPANS to selectedTimeSpans?.map { json.encodeToString(it) },
                RECURRENCE_PARAMS to selectedRecurrenceParams?.let { json.encodeToString(it) },
                IS_EDIT_MODE to isInEditMode,
                IS_GROUP_EDIT_MODE to isInGroupEditMode,
                HIDE_REPEAT to hideRepeat,
                IS_7_DAY_CALENDAR to is7DayCalendar,
                BLOCK_HISTORIC_DATES to blockHistoricDates
            )
        }

        /**
         * 1) Constructs and shows EventsSelectDatesDialogFragment using the supplied arguments.
         *
         * 2) Returns the fragment instance for further customization.
         */
        fun show(
            fragmentManager: FragmentManager,
            pickTimeSpans: Boolean,
            showMultipleAddOption: Boolean,
            selectedDates: List<LocalDate>? = null,
            selectedTimeSpans: List<TimeSpan>? = null,
            selectedRecurrenceParams: RecurrenceParams? = null,
            isInEditMode: Boolean = false,
            isInGroupEditMode: Boolean = false,
            hideRepeat: Boolean = false,
            is7DayCalendar: Boolean = false,
            blockHistoricDates: Boolean = false,
        ): EventsSelectDatesDialogFragment = newInstance(
            pickTimeSpans,
            showMultipleAddOption,
            selectedDates,
            selectedTimeSpans,
            selectedRecurrenceParams,
            isInEditMode,
            isInGroupEditMode,
            hideRepeat,
            is7DayCalendar,
            blockHistoricDates
        ).also {
            // Shown under TAG. The returned instance is already committed to the manager.
            it.show(fragmentManager, TAG)
        }
    }

    private fun setDialogResultAndDismiss() {
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(
                SELECTED_DATES to if (vm.uiState.replayCache.firstOrNull()?.isRepeat == true) null else vm.selectedMultipleDates.value.map { it.toString() },
                SELECTED_TIME_SPANS to if (vm.uiState.replayCache.firstOrNull()?.isRepeat == true) null else vm.groupedTimeSpans.value.map { json.encodeToString(it) },
                RECURRENCE_PARAMS to if (vm.uiState.replayCache.firstOrNull()?.isRepeat == true) vm.recurring.value?.let { json.encodeToString(it) } else null
            )
        )

        dismiss()
    }
}
