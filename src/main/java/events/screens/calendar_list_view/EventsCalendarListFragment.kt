/*
 * Shows a user's events either as a scrolling list or as a month calendar with coloured dots, and
 * lets them open, filter, print, delete, mark as read and book events. Both views are drawn from
 * the view model's tabbedListState: the menu, the day cells, the unread buttons and the lists all
 * read it when they render. onViewCreated wires the views, the dialog result listeners, the
 * observers, the tabs and the two recyclers. It sets up the calendar 200 ms later and then fetches
 * events through updateList. Dialogs report back through fragment results, and each handler turns
 * a result into a view model call.
 */
package events.screens.calendar_list_view

import android.animation.LayoutTransition
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.CalendarMonth
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.core.daysOfWeek
import com.kizitonwose.calendar.core.nextMonth
import com.kizitonwose.calendar.core.previousMonth
import com.kizitonwose.calendar.view.MonthDayBinder
import com.kizitonwose.calendar.view.MonthHeaderFooterBinder
import com.kizitonwose.calendar.view.ViewContainer
import custom.viewbinding.ViewBindingFragment
import events.models.ActionMode
import events.models.EventListItem
import events.models.EventListItemData
import events.models.EventType
import events.screens.bookings.EventBookingsFragment
import events.screens.bookings.dialogs.EventBookingsOverviewDialog
import events.screens.create_start.EventsCreateStartDialogFragment
import events.shared.DeleteEventsDialogFragment
import events.shared.EventsDetailDialogFragment
import events.shared.displayText
import events.shared.filter.EventsFilterDialogFragment
import events.shared.filter.EventsFilterModel
import events.shared.locations.ShowSavedLocationsDialogFragment
import events.shared.print.EventPrintDialog
import events.shared.subscribe_to_calendar.EventsSubscribeToCalendarDialogFragment
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.WeekFields
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import model.DestType
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsCalendarDayAdvancedBinding
import se.weltalor.android.tyra.databinding.EventsCalendarHeaderBinding
import se.weltalor.android.tyra.databinding.EventsCalendarListFragmentBinding
import util.FragmentFactory
import util.addOnTabSelectListener
import util.collectOnLifeCycle
import util.extra
import util.getColorCompat
import util.onScrollDoneGetPosition
import util.openFragment
import util.popFragment
import util.setTint
import util.setUpSnackBar
import util.viewModelProvider

/**
 * Both recycler views share one adapter, and all calendar cell state comes from the view model, so
 * a date only changes on screen after the calendar is told to rebind it.
 */
class EventsCalendarListFragment : ViewBindingFragment<EventsCalendarListFragmentBinding>() {

    /**
     * Read through the extra delegate under the companion's keys. A non-null groupId turns the
     * options menu off in onViewCreated.
     */
    internal val groupId: String? by extra(GROUP_ID)
    internal val timeId: String? by extra(TIME_ID)
    internal val destType: DestType? by extra(DEST_TYPE)
    internal val kidId: String? by extra(KID_ID)

    /**
     * Kept from onCreateOptionsMenu so the same menu can be refreshed later with
     * updateOptionsMenu. It stays null until the menu has been created.
     */
    internal var optionsMenu: Menu? = null

    /** A list position to restore when the calendar list is shown again; null when none is kept. */
    internal var savedScrollPosition: Int? = null

    /**
     * Created on first access. Every observer, binder and dialog result handler in this class goes
     * through this one instance.
     */
    internal val vm: EventsCalendarListViewModel by lazy(ViewModelProviderLambda(this, this))

    /**
     * One instance backs both eventsRecyclerView and calendarRecyclerView, so a tap on an item in
     * either view reaches onListItemClicked.
     */
    internal val eventsListAdapter: EventsListAdapter by lazy {
        EventsListAdapter(::onListItemClicked)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): EventsCalendarListFragmentBinding {

        // Passing false leaves attaching the root to the fragment framework.
        return EventsCalendarListFragmentBinding.inflate(inflater, container, false)
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first means items are not added twice when the menu is created again for the
        // same fragment.
        menu.clear()
        inflater.inflate(R.menu.events_calendar_list_fragment_menu, menu)

        optionsMenu = menu

        updateOptionsMenu(menu)
    }

    /**
     * Reads the list state once and sets icons, visibility and titles from that snapshot. Every
     * access is null-safe, so a null menu makes the whole call do nothing. The toggle shows the
     * list icon while the calendar is visible and the calendar icon while the list is visible.
     */
    internal fun updateOptionsMenu(optionsMenu: Menu?) {
        val state: EventsCalendarListViewModel.ListState = vm.tabbedListState.value

        if (state.isCalendarVisible) {
            optionsMenu?.findItem(R.id.events_menu_toggle_view)?.setIcon(R.drawable.ic_list_ul_regular_selected)
        } else {
            optionsMenu?.findItem(R.id.events_menu_toggle_view)?.setIcon(R.drawable.calendar_day_regular_white)
        }

        optionsMenu?.findItem(R.id.subscribe_to_calendar)?.isVisible = true
        optionsMenu?.findItem(R.id.filter)?.isVisible = true
        // The week-number toggle only makes sense in calendar mode. Editing locations and deleting
        // events are offered to staff only.
        optionsMenu?.findItem(R.id.hide_week_numbers)?.isVisible = state.isCalendarVisible
        optionsMenu?.findItem(R.id.edit_locations)?.isVisible = state.isStaff
        optionsMenu?.findItem(R.id.delete)?.isVisible = state.isStaff
        optionsMenu?.findItem(R.id.print)?.isVisible = true

        // The title names the action a tap would take: while week numbers are shown it reads as
        // hide, otherwise as show.
        optionsMenu?.findItem(R.id.hide_week_numbers)?.title = getString(
            when {
                state.isShowWeekNumber -> R.string.hide_week_numbers
                else -> R.string.show_week_numbers
            }
        )

        optionsMenu?.findItem(R.id.hide_week_numbers)?.icon = ContextCompat.getDrawable(
            requireContext(),
            when {
                state.isShowWeekNumber -> R.drawable.eye_slash_small_orange_peach
                else -> R.drawable.eye_solid_small_orange_peach
            }
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each branch either opens a dialog or flips view model state. Dialog answers arrive later
        // through the listeners registered in initViews, not through this method.
        when (item.itemId) {
            R.id.delete -> {
                // Delete offers the items of whichever view is showing, with nulls removed. It
                // passes the current scroll position, or 0 when there is none, and that value
                // comes back in handleDeleteEventsDialogResult.
                val events = if (vm.tabbedListState.value.isCalendarVisible) {
                    vm.tabbedListState.value.calendarItems
                } else {
                    vm.tabbedListState.value.listItems
                }
                DeleteEventsDialogFragment.show(
                    this,
                    events.filterNotNull(),
                    vm.scrollToPosition.value ?: 0
                )
            }
            R.id.edit_locations -> ShowSavedLocationsDialogFragment.show(this, ActionMode.EDIT)

            R.id.events_menu_toggle_view -> vm.toggleCalendarVisibility()

            R.id.filter -> {
                // The third argument is true only in list mode, so the filter dialog knows which
                // view it is filtering.
                EventsFilterDialogFragment.show(
                    this,
                    vm.eventsFilter.value,
                    !vm.tabbedListState.value.isCalendarVisible
                )
            }

            R.id.hide_week_numbers -> vm.toggleWeekNumbersVisibility()

            R.id.print -> {
                EventPrintDialog.show(
                    this,
                    vm.eventsFilter.value.copy(),
                    vm.isStaff.value
                )
            }

            // Subscribing always starts from a new default EventsFilterModel, not from the filter
            // currently applied.
            R.id.subscribe_to_calendar -> EventsSubscribeToCalendarDialogFragment.show(
                this,
                EventsFilterModel()
            )
        }

        // The superclass result is returned for every item, whether or not a branch above handled
        // it.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The options menu is shown only when no group id was passed in.
        setHasOptionsMenu(groupId == null)

        // initViews runs first so the result listeners exist before any dialog can be opened.
        // initTabLayout then sets the ALL tab before the first fetch.
        initViews()
        initObservers()
        initTabLayout()
        initListRecycler()
        initCalendarRecycler()

        // configureBinders reads binding.calendar.width, which stays 0 until the view has been
        // laid out. The delay gives layout time to happen first. The coroutine belongs to
        // lifecycleScope and ends with the fragment.
        lifecycleScope.launch {
            delay(200)
            initCalendarView()
        }

        // The first fetch runs with no time object id.
        updateList(null)
    }

    /**
     * Stores the id before fetching, so the fetch sees it. handleCreateStartDialogResult and
     * handleBookingResults pass an id taken from their result bundles. Every other caller passes
     * null.
     */
    fun updateList(eventTimeObjectId: String?) {
        vm.updateTimeObjectId(eventTimeObjectId)
        vm.fetchListEvents(vm.groupId)
    }

    private fun initViews() {
        // Adds animation when children inside the container change size, on top of the transitions
        // for children appearing and disappearing.
        binding.unreadButtonContainer.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        binding.setAsReadButton.setOnClickListener {
            sureSetAllAsReadAlertDialog(requireContext()).show()
        }

        // If items were marked read while only unread items were shown, the list is fetched again
        // before the filter is turned off. Otherwise only the filter flag changes.
        binding.showAllButton.setOnClickListener {
            if (vm.tabbedListState.value.formerlyUnreadItems.isNotEmpty()) {
                updateList(null)
                vm.updateIsShowOnlyUnread(false)
            } else {
                vm.updateIsShowOnlyUnread(false)
            }
        }

        binding.showUnreadButton.setOnClickListener { vm.updateIsShowOnlyUnread(true) }

        binding.bookingContainer.setOnClickListener { openBookingEvent() }

        binding.addEventButton.setOnClickListener {
            binding.addEventButton.isEnabled = false

            EventsCreateStartDialogFragment.show(this, null, null, null)

            lifecycleScope.launch {
                binding.addEventButton.isEnabled = true
            }
        }

        // Each key must match, character for character, the string its dialog sends under, or the
        // result is never delivered. The listeners are registered on the parent fragment manager
        // and are tied to this fragment's lifecycle.
        setFragmentResultListener("EventsDetailDialogFragment.TAGrequestKey", ::handleDetailDialogResult)
        setFragmentResultListener("DeleteEventsDialogFragment.TAGrequestKey", ::handleDeleteEventsDialogResult)
        setFragmentResultListener("EventsCreateStartDialogFragment.TAGrequestKeyToList", ::handleCreateStartDialogResult)
        setFragmentResultListener("EventsFilterDialogFragment.TAGresultKey", ::handleFilterDialogResult)
        setFragmentResultListener(BOOKING_REQUEST_KEY, ::handleBookingResults)
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackBar)

        // Each flow here is debounced by 100 ms, so a value replaced within that time is never
        // drawn. For example, loading set true and then false 50 ms later never shows a spinner.
        // Only the progress bar of the mode current at emission is changed.
        vm.isLoading.debounce(100).collectOnLifeCycle(this, Lifecycle.State.RESUMED) { isLoading ->
            if (vm.tabbedListState.value.isCalendarVisible) {
                binding.progressBarCalendar.isVisible = isLoading
            } else {
                binding.progressBarList.isVisible = isLoading
            }
        }

        vm.showEmptyListResult.debounce(100).collectOnLifeCycle(this, Lifecycle.State.RESUMED) { show ->
            binding.emptyResultList.isVisible = show
        }

        vm.showEmptyCalendarResult.debounce(100).collectOnLifeCycle(this, Lifecycle.State.RESUMED) { show ->
            binding.emptyResultCalendar.isVisible = show
        }

        vm.tabbedListState.debounce(100).collectOnLifeCycle(this, Lifecycle.State.RESUMED, ListStateCollector(this))

        // The activity is taken before popFragment so the detail dialog is shown from the activity
        // and not through this fragment.
        vm.openEventAndDismissFragment.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { event ->
            val activity = requireActivity()
            popFragment()
            EventsDetailDialogFragment.show(activity, event, destType, kidId, vm.eventsFilter.value.copy())
        }
    }

    private fun initTabLayout() {
        // Each time the view is created the tab state resets to ALL. Positions 0, 1 and 2 map to
        // ALL, PUBLIC and STAFF_ONLY. A null tab or any other position is ignored.
        vm.updateTabState(EventsCalendarListViewModel.TabState.ALL)
        binding.tabLayout.addOnTabSelectListener({ tab: TabLayout.Tab? ->
            when (tab?.position) {
                0 -> vm.updateTabState(EventsCalendarListViewModel.TabState.ALL)
                1 -> vm.updateTabState(EventsCalendarListViewModel.TabState.PUBLIC)
                2 -> vm.updateTabState(EventsCalendarListViewModel.TabState.STAFF_ONLY)
            }
        })
    }

    /**
     * The unread items are gathered when the builder is made. The count in the title and the list
     * sent on Yes are therefore the same snapshot, even if the state changes while the dialog is
     * open. If none are unread, Yes does nothing.
     */
    private fun sureSetAllAsReadAlertDialog(context: Context): AlertDialog.Builder {
        val unreadEvents = vm.tabbedListState.value.listItems.filterNotNull().filter { !it.isRead }
        return AlertDialog.Builder(
            context,
            R.style.AlertDialogSketchStyle
        )
            .setTitle(context.getString(R.string.set_all_as_read_q) + ' ' + context.getString(R.string.parentheses_value, unreadEvents.size.toString()))
            .setNegativeButton(context.getString(R.string.tyra_cancel)) { _, _ -> }
            .setPositiveButton(context.getString(R.string.tyra_yes)) { _, _ ->
                if (unreadEvents.isNotEmpty()) {
                    vm.setAllEventsAsRead(unreadEvents)
                }
            }
    }

    private fun initListRecycler() {
        // List rows do not change the recycler's size, unlike the calendar recycler below, which
        // is set up without a fixed size.
        binding.eventsRecyclerView.setHasFixedSize(true)
        binding.eventsRecyclerView.layoutManager = LinearLayoutManager(activity)
        binding.eventsRecyclerView.adapter = eventsListAdapter

        // Removes any scroll listeners already on the view, so only the listener added next
        // reports positions.
        binding.eventsRecyclerView.clearOnScrollListeners()
        binding.eventsRecyclerView.onScrollDoneGetPosition { position: Int ->
            vm.updateRecyclerPosition(position)
        }
    }

    private fun initCalendarRecycler() {
        binding.calendarRecyclerView.setHasFixedSize(false)
        binding.calendarRecyclerView.layoutManager = LinearLayoutManager(activity)
        // Uses the same adapter as the list recycler, so both views render through one
        // EventsListAdapter.
        binding.calendarRecyclerView.adapter = eventsListAdapter
    }

    /**
     * Sets up a range of 121 months, 60 before and 60 after the current month, and opens on the
     * current month. The week labels are first filled from today's month. After that the scroll
     * listener refills them for each month shown.
     */
    private fun initCalendarView() {
        val daysOfWeek = daysOfWeek(firstDayOfWeek = DayOfWeek.MONDAY)
        val currentMonth = YearMonth.now()
        val startMonth = currentMonth.minusMonths(60)
        val endMonth = currentMonth.plusMonths(60)
        val mutableWeekNrList = mutableListOf<Int>()

        bindWeekDaysToViews(getWeekNumbersOfCurrentMonth())

        // daysOfWeek.first() is Monday here, so the grid rows start on Monday.
        binding.calendar.setup(startMonth, endMonth, daysOfWeek.first())
        binding.calendar.scrollToMonth(currentMonth)

        // Does nothing in list mode. In calendar mode it reports the new month and clears any
        // selection, then rebinds the old selected date so its highlight goes away.
        binding.calendar.monthScrollListener = { month ->
            if (vm.tabbedListState.value.isCalendarVisible) {
                vm.updateCalendarMonth(month.yearMonth)

                vm.tabbedListState.value.selectedDate?.let {
                    vm.updateSelectedDate(null)
                    binding.calendar.notifyDateChanged(it)
                }

                // need to clear this for every scroll
                mutableWeekNrList.clear()

                // week number of the first date of each displayed week
                val firstDatesOfEachWeek = month.weekDays.map { it.first().date }
                // Adds one week number per displayed week row, taken from that row's first date,
                // so the labels line up with the rows.
                firstDatesOfEachWeek.forEach { date ->
                    mutableWeekNrList.add(returnWeekNumber(date))
                }
                bindWeekDaysToViews(mutableWeekNrList.toList())
            }
        }

        // Loading is raised before the scroll starts. The target month is derived from the first
        // visible month. If no month is visible, nothing scrolls, but loading has already been
        // set.
        binding.nextMonthImage.setOnClickListener {
            vm.isLoading.value = true
            binding.calendar.findFirstVisibleMonth()?.let { binding.calendar.smoothScrollToMonth(it.yearMonth.nextMonth) }
        }

        binding.previousMonthImage.setOnClickListener {
            vm.isLoading.value = true
            binding.calendar.findFirstVisibleMonth()?.let { binding.calendar.smoothScrollToMonth(it.yearMonth.previousMonth) }
        }

        // Uses a new Monday-first day list and the isSevenDayWeek value at this moment. Both are
        // captured by the binders until configureBinders is called again.
        configureBinders(daysOfWeek(firstDayOfWeek = DayOfWeek.MONDAY), vm.tabbedListState.value.isSevenDayWeek)
    }

    /**
     * Expects at least four week numbers; a missing fifth leaves its label empty. Exactly six shows
     * the sixth label, and any other size hides it.
     */
    private fun bindWeekDaysToViews(list: List<Int>) {
        if (list.size == 6) {
            binding.week6Tv.isVisible = true
            binding.week1Tv.text = list[0].toString()
            binding.week2Tv.text = list[1].toString()
            binding.week3Tv.text = list[2].toString()
            binding.week4Tv.text = list[3].toString()
            binding.week5Tv.text = list[4].toString()
            binding.week6Tv.text = list[5].toString()
        } else {
            binding.week1Tv.text = list[0].toString()
            binding.week2Tv.text = list[1].toString()
            binding.week3Tv.text = list[2].toString()
            binding.week4Tv.text = list[3].toString()
            binding.week5Tv.text = list.getOrNull(4)?.toString().orEmpty()
            binding.week6Tv.isVisible = false
        }
    }

    /**
     * Walks every day of today's month and collects each day's week-of-year under the default
     * locale. distinct keeps the order of first appearance. For example, a 30-day month starting
     * on a Monday under a Monday-first locale yields five week numbers. weekOfYear gives 0 for
     * January days before the year's first week.
     */
    private fun getWeekNumbersOfCurrentMonth(): List<Int> {
        val date = LocalDate.now()
        val weekFields: WeekFields = WeekFields.of(java.util.Locale.getDefault())
        val currentMonth = date.monthValue

        var firstDay = date.withDayOfMonth(1)
        val mutableList = mutableListOf<Int>()
        while (firstDay.monthValue == currentMonth) {
            mutableList.add(
                firstDay[weekFields.weekOfYear()]
            )
            firstDay = firstDay.plusDays(1)
        }

        return mutableList.distinct()
    }

    /**
     * Uses the same locale-based field as getWeekNumbersOfCurrentMonth, so the first labels and
     * the scrolled labels are counted the same way.
     */
    private fun returnWeekNumber(date: LocalDate): Int = date[WeekFields.of(java.util.Locale.getDefault()).weekOfYear()]

    /**
     * The calendar width is captured once when the binders are built, and each cell width is
     * derived from it. With a width of 700, a weekday cell is 140 in five-day mode and 100 in
     * seven-day mode. In five-day mode weekend cells shrink to width 1 with weight 0 and their
     * children are hidden.
     */
    internal fun configureBinders(daysOfWeek: List<DayOfWeek>, isSevenDays: Boolean) {
        val calendarWidth = binding.calendar.width

        binding.calendar.dayBinder = object : MonthDayBinder<DayViewContainer> {
            override fun create(view: View): DayViewContainer = DayViewContainer(view)

            override fun bind(container: DayViewContainer, data: CalendarDay) {
                val context = container.binding.root.context
                val textView = container.binding.dayText

                // Stores the day on the container so the click listener from DayViewContainer
                // knows which date was tapped.
                container.day = data
                textView.text = data.date.dayOfMonth.toString()

                when {
                    !isSevenDays && (data.date.dayOfWeek == DayOfWeek.SATURDAY || data.date.dayOfWeek == DayOfWeek.SUNDAY) -> {
                        container.binding.root.updateLayoutParams<LinearLayout.LayoutParams> {
                            width = 1
                            weight = 0f
                        }

                        container.binding.root.children.forEach {
                            it.isVisible = false
                        }
                    }

                    !isSevenDays && data.date.dayOfWeek != DayOfWeek.SATURDAY &&
                        data.date.dayOfWeek != DayOfWeek.SUNDAY -> {
                        container.binding.root.updateLayoutParams<LinearLayout.LayoutParams> {
                            width = calendarWidth / 5
                            weight = 1f
                        }

                        container.binding.root.children.forEach {
                            it.isVisible = true
                        }
                    }

                    else -> {
                        container.binding.root.updateLayoutParams<LinearLayout.LayoutParams> {
                            width = calendarWidth / 7
                            weight = 1f
                        }

                        container.binding.root.children.forEach {
                            it.isVisible = true
                        }
                    }
                }

                // Cell views are reused across dates, so every dot and icon is hidden first. Only
                // this date's events turn dots back on, so no dot left from a previous date stays
                // visible.
                container.binding.dot1.isVisible = false
                container.binding.dot2.isVisible = false
                container.binding.dot3.isVisible = false
                container.binding.dot4.isVisible = false
                container.binding.dot5.isVisible = false
                container.binding.isReadIv.isInvisible = true
                container.binding.isFavoriteIv.isInvisible = true

                // Only dates inside the shown month get circles and dots. Days from neighbouring
                // months take the grey branch below.
                if (data.position == DayPosition.MonthDate) {
                    textView.setTextColor(context.getColorCompat(
                        when {
                            data.date == vm.tabbedListState.value.selectedDate -> R.color.white
                            else -> R.color.black
                        }
                    ))

                    // The selected date is checked before today. A selected today therefore shows
                    // only the full circle, while an unselected today shows both the full and the
                    // half circle.
                    when (data.date) {
                        vm.tabbedListState.value.selectedDate -> {
                            container.binding.dayCircleFull.isVisible = true
                            container.binding.dayCircleHalf.isInvisible = true
                            container.binding.dayCircleLayout.isVisible = true
                        }

                        LocalDate.now() -> {
                            container.binding.dayCircleFull.isVisible = true
                            container.binding.dayCircleHalf.isVisible = true
                            container.binding.dayCircleLayout.isVisible = true
                        }

                        else -> {
                            container.binding.dayCircleFull.isInvisible = true
                            container.binding.dayCircleHalf.isInvisible = true
                            container.binding.dayCircleLayout.isInvisible = true
                        }
                    }

                    // Scans all of calendarItems each time a cell is bound and keeps the events on
                    // this cell's date.
                    val events = vm.tabbedListState.value.calendarItems
                        .filterNotNull()
                        .filter { it.eventDate == data.date }

                    // Each event type lights its own dot. Several events of one type still show a
                    // single dot, and types outside these five add nothing.
                    events.forEach { event ->
                        container.binding.isReadIv.isInvisible = true
                        container.binding.isFavoriteIv.isInvisible = true

                        when (event.eventType) {
                            EventType.INFORMATION -> {
                                container.binding.dot1.setTint(event.eventType.colorRes)
                                container.binding.dot1.isVisible = true
                            }

                            EventType.IMPORTANT_INFORMATION -> {
                                container.binding.dot2.setTint(event.eventType.colorRes)
                                container.binding.dot2.isVisible = true
                            }

                            EventType.BOOK_MEETING -> {
                                container.binding.dot3.setTint(event.eventType.colorRes)
                                container.binding.dot3.isVisible = true
                            }

                            EventType.GROUP_MEETING -> {
                                container.binding.dot4.setTint(event.eventType.colorRes)
                                container.binding.dot4.isVisible = true
                            }

                            EventType.ACTIVITY -> {
                                container.binding.dot5.setTint(event.eventType.colorRes)
                                container.binding.dot5.isVisible = true
                            }

                            else -> {}
                        }
                    }
                } else {
                    // Days from neighbouring months are greyed. Their dots were already hidden
                    // above.
                    textView.setTextColor(context.getColorCompat(R.color.grey_186))
                    container.binding.dayCircleFull.isInvisible = true
                    container.binding.dayCircleHalf.isInvisible = true
                    container.binding.dayCircleLayout.isInvisible = true
                    container.binding.isReadIv.isInvisible = true
                    container.binding.isFavoriteIv.isInvisible = true
                }
            }
        }

        // The legend is expected to hold only TextViews, one per entry in daysOfWeek, in the same
        // order; any other child fails the cast.
        binding.calendar.monthHeaderBinder = object : MonthHeaderFooterBinder<MonthViewContainer> {
            override fun create(view: View) = MonthViewContainer(view)
            override fun bind(container: MonthViewContainer, data: CalendarMonth) {
                // Setup each header day text if we have not done that already.
                if (container.legendLayout.tag == null) {
                    // Only whether the tag is null is checked, so a header view keeps the labels
                    // and widths from its first bind.
                    container.legendLayout.tag = data.yearMonth
                    container.legendLayout.children.map { it as TextView }
                        .forEachIndexed { index, tv ->
                            tv.text = daysOfWeek[index].displayText(uppercase = true)[0].toString()
                            when {
                                !isSevenDays && (daysOfWeek[index] == DayOfWeek.SATURDAY || daysOfWeek[index] == DayOfWeek.SUNDAY) -> {
                                    tv.updateLayoutParams<LinearLayout.LayoutParams> {
                                        width = 1
                                        weight = 0f
                                    }
                                }

                                !isSevenDays && daysOfWeek[index] != DayOfWeek.SATURDAY &&
                                    daysOfWeek[index] != DayOfWeek.SUNDAY -> {
                                    tv.updateLayoutParams<LinearLayout.LayoutParams> {
                                        width = calendarWidth / 5
                                        weight = 1f
                                    }
                                }

                                else -> {
                                    tv.updateLayoutParams<LinearLayout.LayoutParams> {
                                        width = calendarWidth / 7
                                        weight = 1f
                                    }
                                }
                            }
                        }
                }
            }
        }
    }

    /**
     * Ignores days outside the shown month. Tapping a new date selects it and rebinds both the new
     * and the old date: with A selected, tapping B stores B, then redraws B and A. Tapping the
     * selected date again clears the selection and redraws only that day.
     */
    private fun onDayClicked(
        dayContainer: DayViewContainer,
        selectedDate: LocalDate?
    ) {
        if (dayContainer.day.position == DayPosition.MonthDate) {
            if (selectedDate != dayContainer.day.date) {
                vm.updateSelectedDate(dayContainer.day.date)

                binding.calendar.notifyDateChanged(dayContainer.day.date)

                selectedDate?.let { date ->
                    binding.calendar.notifyDateChanged(date)
                }
            } else {
                vm.updateSelectedDate(null)
                binding.calendar.notifyDayChanged(dayContainer.day)
            }
        }
    }

    /**
     * Opens the detail dialog through this fragment first and then asks the view model to check
     * and update the item's read state.
     */
    internal fun onListItemClicked(it: EventListItemData) {
        EventsDetailDialogFragment.showWithFragment(this, it, destType, kidId,
            vm.eventsFilter.value.copy())

        vm.checkAndUpdateReadState(it)
    }

    inner class MonthViewContainer(view: View) : ViewContainer(view) {
        val legendLayout = EventsCalendarHeaderBinding.bind(view).legendLayout.root
    }

    /**
     * day is lateinit but is set in the day binder's bind, which runs before the cell is on screen
     * and can be tapped. The five-column width set in init is replaced by bind according to the
     * week mode.
     */
    inner class DayViewContainer(view: View) : ViewContainer(view) {
        lateinit var day: CalendarDay
        val binding = EventsCalendarDayAdvancedBinding.bind(view)

        init {
            binding.root.updateLayoutParams<LinearLayout.LayoutParams> {
                width = this@EventsCalendarListFragment.binding.calendar.width / 5
                weight = 1f
            }
            // the selected date is read at click time so it reflects the latest selection
            view.setOnClickListener { onDayClicked(this, vm.tabbedListState.value.selectedDate) }
        }
    }

    internal fun handleCreateStartDialogResult(requestKey: String, args: Bundle) {
        // A missing id gives null, which fetches without a time object id.
        updateList(args.getString("EventsCreateStartDialogFragment.TAGreturnToListWithTimeObjectId"))
    }

    /**
     * Deletion takes priority over refreshing. If neither flag is set, nothing happens. When
     * deleteEvent is true the event must be an EventListItem, or the cast throws. The repeat flag
     * defaults to false when absent.
     */
    internal fun handleDetailDialogResult(requestKey: String, args: Bundle) {
        val event = args.get("EventsDetailDialogFragment.TAGresultEvent") as EventListItemData
        val doUpdateList = args.getBoolean("EventsDetailDialogFragment.TAGdoUpdateList")
        val deleteEvent = args.getBoolean("EventsDetailDialogFragment.TAGdeleteEvent")
        val deleteRepeatEvent = args.getBoolean("EventsDetailDialogFragment.TAGdeleteRepeatEvent", false)

        when {
            doUpdateList && !deleteEvent -> updateList(null)
            deleteEvent -> vm.deleteEvent(event as EventListItem, deleteRepeatEvent)
        }
    }

    /**
     * Null entries are dropped before deleting. A missing scroll index reads as 0, and the scroll
     * position is updated after the delete request.
     */
    internal fun handleDeleteEventsDialogResult(requestKey: String, args: Bundle) {
        @Suppress("UNCHECKED_CAST") val selectedEvents =
            args.get("DeleteEventsDialogFragment.TAGselectedEvents") as ArrayList<EventListItemData?>
        val scrollToPosition = args.getInt("DeleteEventsDialogFragment.TAGscrollToIndex")
        vm.deleteEvents(selectedEvents.filterNotNull())
        vm.updateRecyclerPosition(scrollToPosition)
    }

    internal fun handleFilterDialogResult(requestKey: String, args: Bundle) {
        // Replaces the view model's filter with the model the dialog returned.
        val newEventFilterModel = args.get("EventsFilterDialogFragment.TAGfilterModel") as EventsFilterModel
        vm.updateEventFilterModel(newEventFilterModel)
    }

    internal fun handleBookingResults(requestKey: String, args: Bundle) {
        updateList(args.getString("EventBookingsOverviewDialog.TAGevent_time_id"))
    }

    /**
     * Does nothing when there are no bookings or when both lists are null or empty. With exactly
     * one book meeting it opens the overview for a single booking, taken first from me and else
     * from others. For example, with me empty and others holding x and y, it opens x. The outer
     * check ensures others has an item whenever me is null or empty.
     */
    private fun openBookingEvent() {
        vm.tabbedListState.value.bookings?.let { bookings ->
            if (!(bookings.me.isNullOrEmpty() && bookings.others.isNullOrEmpty())) {
                if (vm.tabbedListState.value.bookMeetingCount == 1) {
                    EventBookingsOverviewDialog.show(
                        this,
                        BOOKING_REQUEST_KEY,
                        null,
                        (bookings.me?.takeIf { it.isNotEmpty() } ?: bookings.others)!!.first(),
                        destType,
                        kidId
                    )
                } else {
                    openFragment(EventBookingsFragment.getFragmentFactory(bookings, destType, kidId))
                }
            }
        }
    }

    /**
     * Every key is prefixed with TAG. BOOKING_REQUEST_KEY is given both to the overview dialog and
     * to its result listener in initViews.
     */
    companion object {
        const val TAG = "EventsCalendarListFragment.TAG"
        const val GROUP_ID = TAG + "GROUP_ID"
        const val TIME_ID = TAG + "TIME_ID"
        const val DEST_TYPE = TAG + "DEST_TYPE"
        const val KID_ID = TAG + "KID_ID"
        const val BOOKING_REQUEST_KEY = TAG + "booking_request_key"

        @JvmStatic
        @JvmOverloads
        fun getFragmentFactory(
            id: String? = null,
            destType: DestType? = null,
            kidId: String? = null
        ): FragmentFactory = EventsCalendarListFragmentFactory(id, destType, kidId)
    }
}
