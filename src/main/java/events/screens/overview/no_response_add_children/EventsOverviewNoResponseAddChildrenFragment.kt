/*
 * Shows an event's participant overview in three tabs: added, read and unread. A view model is
 * built from the fragment arguments and exposes flows. onViewCreated wires views, the recycler,
 * result listeners and observers, in that order. Each list emission refreshes the adapter and the
 * reminder views. User actions either call the view model directly or open dialogs. Those dialogs
 * answer through fragment result listeners, and their handlers feed the outcome back into the view
 * model. The view model's filterOn value is shared state: it drives the tab colour animation and
 * tells the adapter how to render the list.
 */
package events.screens.overview.no_response_add_children

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import custom.speeddial.showSpeedDial
import custom.viewbinding.ViewBindingFragment
import events.models.EventDetailsData
import events.models.OverviewFilterOnEnum
import events.models.OverviewListItem
import events.screens.overview.EventsNoResponseUserDataDialog
import events.screens.overview.EventsOverviewUserAdapter
import events.shared.EventOptionActivitiesMenu
import events.shared.HandleParticipantsDialogFragment
import events.shared.filter.EventsFilterDialogFragment
import events.shared.filter.EventsFilterModel
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import model.DestType
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsOverviewNoResponseAddChildrenFragmentBinding
import se.weltalor.android.tyra.databinding.TabIconTextBinding
import util.FragmentFactory
import util.addOnTabSelectListener
import util.collectOnLifeCycle
import util.getColorCompat
import util.setUpSnackBar

/**
 * Hosts the overview screen; it must be created through getFragmentFactory so that the arguments
 * the view model needs are present.
 */
class EventsOverviewNoResponseAddChildrenFragment : ViewBindingFragment<EventsOverviewNoResponseAddChildrenFragmentBinding>() {

    companion object {

        /**
         * Also serves as the prefix for this fragment's argument and result keys, so those keys
         * cannot collide with other fragments' keys.
         */
        const val TAG = "EventsOverviewNoResponseAddChildrenFragment.TAG"

        private const val DEST_TYPE = "${TAG}dest_type"

        private const val OPTION_MENU_REQUEST_KEY = "${TAG}requestKey"

        private const val DO_LIST_UPDATE = "${TAG}doListUpdate"

        private const val EVENT = "${TAG}event"

        /**
         * Packs the event and the optional destination type into the fragment arguments; the view
         * model factory below reads them back under the same keys.
         */
        @JvmStatic
        fun getFragmentFactory(event: EventDetailsData, destType: DestType?): FragmentFactory {
            return object : FragmentFactory {

                override fun createFragment(context: Context): Fragment {
                    val fragment = EventsOverviewNoResponseAddChildrenFragment()
                    fragment.arguments = bundleOf(
                        EVENT to event,
                        DEST_TYPE to destType
                    )
                    return fragment
                }

                override fun getTitle(context: Context): String {
                    return context.getString(R.string.overview_button)
                }

                override val tag: String get() {
                    return TAG
                }
            }
        }
    }

    /**
     * The provider is scoped to this fragment, so the anonymous factory runs only when no view
     * model exists yet. It throws IllegalStateException when the EVENT argument is absent or is
     * not EventDetailsData, whereas a missing DEST_TYPE just yields null.
     */
    internal val vm: EventsOverviewNoResponseAddChildrenViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                val event = (arguments?.get(EVENT) as? EventDetailsData)?.let {
                    it
                } ?: throw IllegalStateException()
                val destType = arguments?.get(DEST_TYPE) as? DestType
                return EventsOverviewNoResponseAddChildrenViewModel(context = requireContext(), event, destType) as T
            }
        }).get(EventsOverviewNoResponseAddChildrenViewModel::class.java)
    }

    /**
     * Tapping a row opens the user data dialog, and the row's reminder action goes straight to the
     * view model through sendReminder.
     */
    private val adapter = EventsOverviewUserAdapter(this::openUserDataDialog, this::sendReminder)

    /**
     * Rebinds the three custom tab views on every read. listOfNotNull drops a tab that is missing
     * or has no custom view, so the later index accesses require the layout to supply all three.
     */
    private val tabItems: List<TabIconTextBinding>
        get() = listOfNotNull(
            binding.readStateTabs.getTabAt(0)?.customView?.let { TabIconTextBinding.bind(it) },
            binding.readStateTabs.getTabAt(1)?.customView?.let { TabIconTextBinding.bind(it) },
            binding.readStateTabs.getTabAt(2)?.customView?.let { TabIconTextBinding.bind(it) }
        )

    /**
     * toTextColor is the colour of a selected tab's text and fromTextColor the resting colour;
     * both call requireContext and must only be read while attached.
     */
    private val toTextColor by lazy { requireContext().getColorCompat(R.color.grey_80) }
    private val fromTextColor by lazy { requireContext().getColorCompat(R.color.grey_155) }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): EventsOverviewNoResponseAddChildrenFragmentBinding {
        return EventsOverviewNoResponseAddChildrenFragmentBinding.inflate(inflater, container, false)
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first ensures only the events_mod items are shown, whatever a parent or earlier
        // call inflated.
        menu.clear()
        inflater.inflate(R.menu.events_mod, menu)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Takes one snapshot of the current filter to seed the dialog; the chosen filter comes
        // back through handleFilterDialogListener.
        if (item.itemId == R.id.action_events_filter) {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
                val filter = vm.filter.first()
                EventsFilterDialogFragment.show(this@EventsOverviewNoResponseAddChildrenFragment, filter, false)
            }
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs before the observers so the tab labels and the blank counts exist before
        // tabCounts writes into them.
        setHasOptionsMenu(true)
        initViews()
        initRecycler()
        initListeners()
        initObservers()
    }

    private fun initViews() {

        // The added tab keeps its icon and starts with its own indicator colour; counts hold
        // spaces until tabCounts emits, so the tab width does not jump.
        tabItems[0].let {
            it.label.setText(R.string.events_added)
            it.icon.setImageResource(R.drawable.check_circle_green_forrest_solid)
            it.icon.imageTintList = ColorStateList.valueOf(indicatorColor(OverviewFilterOnEnum.ADDED))
            it.count.text = "   "
            it.count.setTextColor(fromTextColor)
        }

        // Read response tab
        tabItems[1].let {
            it.label.setText(R.string.read)
            it.label.setTextColor(fromTextColor)
            it.label.visibility = View.VISIBLE
            it.icon.visibility = View.GONE
            it.count.text = "   "
            it.count.setTextColor(fromTextColor)
        }

        // Unread response tab
        tabItems[2].let {
            it.label.setText(R.string.tyra_unread)
            it.label.setText(R.string.tyra_unread)
            it.label.setTextColor(fromTextColor)
            it.label.visibility = View.VISIBLE
            it.icon.visibility = View.GONE
            it.count.text = "   "
            it.count.setTextColor(fromTextColor)
        }

        binding.sendReminderButton.setOnClickListener {
            openConfirmSendReminderDialog()
        }

        // The offered actions depend on a snapshot of the current list. An empty list gives Add,
        // AddAndPresent, Close. For a list with one required-response user who is not present,
        // Present is added in front. If anyone is present, Left and Count are added too. Items
        // without requireResponseUserData satisfy neither check.
        binding.menuButtonContainer.setOnClickListener { view ->
            lifecycleScope.launch {
                val list = vm.overFlow.first()
                val participants = if (list.isEmpty()) {
                    listOf(
                        EventOptionActivitiesMenu.Add,
                        EventOptionActivitiesMenu.AddAndPresent,
                        EventOptionActivitiesMenu.Close
                    )
                } else {
                    buildList {
                        if (list.any { it.requireResponseUserData != null && it.requireResponseUserData?.isPresent != true }) {
                            add(EventOptionActivitiesMenu.Present)
                        }
                        if (list.any { it.requireResponseUserData?.isPresent == true }) {
                            add(EventOptionActivitiesMenu.Left)
                            add(EventOptionActivitiesMenu.Count)
                        }
                        add(EventOptionActivitiesMenu.Add)
                        add(EventOptionActivitiesMenu.AddAndPresent)
                        add(EventOptionActivitiesMenu.Remove)
                        add(EventOptionActivitiesMenu.Close)
                    }
                }

                showSpeedDial(this@EventsOverviewNoResponseAddChildrenFragment, view, OPTION_MENU_REQUEST_KEY, participants)
                // The button stays hidden while the speed dial is open; handleOptionMenuListener
                // shows it again once a result arrives.
                binding.menuButtonContainer.hide()
            }
        }

        // Each branch animates from the old filterOn value before storing the new one. Reversing
        // the two calls would make from and to equal, and the previous tab would keep its colour.
        binding.readStateTabs.addOnTabSelectListener({ tab ->
            val position = tab?.position
            when (position) {
                0 -> {
                    animateTabLayout(vm.filterOn.value, OverviewFilterOnEnum.ADDED, 0)
                    vm.setFilterOn(OverviewFilterOnEnum.ADDED)
                }
                1 -> {
                    animateTabLayout(vm.filterOn.value, OverviewFilterOnEnum.READ, 1)
                    vm.setFilterOn(OverviewFilterOnEnum.READ)
                }
                2 -> {
                    animateTabLayout(vm.filterOn.value, OverviewFilterOnEnum.UNREAD, 2)
                    vm.setFilterOn(OverviewFilterOnEnum.UNREAD)
                }
            }
            // The reminder button belongs only to the unread tab, and the speed dial menu only to
            // the added tab.
            binding.sendReminderButton.visibility = if (position == 2) View.VISIBLE else View.GONE
            binding.menuButtonContainer.visibility = if (position == 0) View.VISIBLE else View.GONE
        })
    }

    private fun initRecycler() {
        binding.recycler.adapter = adapter

        // Tablets use two columns, phones one.
        val spanCount = if (requireContext().resources.getBoolean(R.bool.isTablet)) {
            2
        } else {
            1
        }

        binding.recycler.layoutManager = GridLayoutManager(requireContext(), spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Rows whose view type is -1 take the full row width; with spanCount 2 such a
                    // row fills both columns, while other rows fill one.
                    return if (adapter.getItemViewType(position) == -1) {
                        spanCount
                    } else {
                        // Normal items are 1 span (normal columns)
                        1
                    }
                }
            }
        }

        // The spinner is stopped after a fixed second, regardless of when the refresh finishes.
        // safeBinding is used because the view may be destroyed during the delay.
        binding.recyclerRefreshHolder.setOnRefreshListener {
            vm.refresh()
            viewLifecycleOwner.lifecycleScope.launch {
                delay(1000)
                safeBinding?.let {
                    it.recyclerRefreshHolder.isRefreshing = false
                }
            }
        }
    }

    private fun initListeners() {
        // Stale results are cleared first, so the listeners registered next do not immediately
        // receive a result stored earlier for the same key.
        clearFragmentResult("EventsNoResponseUserDataDialog.TAGrequestKey")
        clearFragmentResult("EventsFilterDialogFragment.TAGresultKey")

        // Keys follow the other dialogs' TAG-plus-suffix pattern and must match the strings those
        // dialogs use when setting results.
        setFragmentResultListener("EventsNoResponseUserDataDialog.TAGrequestKey", this::handleUserDataDialogListener)
        setFragmentResultListener("EventsFilterDialogFragment.TAGresultKey", this::handleFilterDialogListener)
        setFragmentResultListener(OPTION_MENU_REQUEST_KEY, this::handleOptionMenuListener)
        setFragmentResultListener("HandleParticipantsDialogFragment.TAGrequestKey", this::handleParticipantsDialogListener)
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackBar)

        vm.isLoading.collectOnLifeCycle(this) { isLoading ->
            binding.progressBar.isVisible = isLoading
        }

        vm.isShowEmptyLabel.collectOnLifeCycle(this) { isShow ->
            binding.emptyLabel.visibility = if (isShow) View.VISIBLE else View.GONE
        }

        // The shown time is the device's current time at emission, not a server value. INVISIBLE
        // keeps the row's space so the layout does not shift.
        vm.reminderWasSentToAll.collectOnLifeCycle(this) { isSent ->
            binding.sentReminderAtTv.visibility = if (isSent) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

            binding.sentReminderAtTv.text = LocalDateTime.now()
                .format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT))
        }

        vm.tabCounts.collectOnLifeCycle(this) {
            updateTabCounts(it)
        }

        // Each emission hands the adapter a copy of the list together with the active filter, then
        // re-evaluates the reminder views.
        vm.overFlow.collectOnLifeCycle(this) { list ->
            adapter.updateAdapter(vm.filterOn.value, list.toList())
            updateViews()
        }
    }

    private fun updateViews() {
        binding.sendReminderButton.visibility = if (vm.filterOn.value == OverviewFilterOnEnum.UNREAD) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // The timestamp shows only when a reminder was sent earlier and the reminder button is
        // visible, that is, on the unread tab.
        binding.sentReminderAtTv.visibility =
            if (vm.noResponseItem.value?.lastReminderSent != null
                && binding.sendReminderButton.visibility == View.VISIBLE
            ) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        // With no lastReminderSent this is an empty string, so the label is formatted with an
        // empty value.
        val s = vm.noResponseItem.value?.lastReminderSent
            ?.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)).orEmpty()

        binding.sentReminderAtTv.text = getString(R.string.reminder_sent, s)

        // Select the Unread tab
        binding.readStateTabs.getTabAt(2)?.customView?.performClick()
    }

    /**
     * Count i goes to tab i, so the list must have at most three entries; a fourth index would
     * throw IndexOutOfBoundsException.
     */
    private fun updateTabCounts(counts: List<Int>) {
        counts.forEachIndexed { i, number ->
            tabItems[i].count.text = getString(R.string.parentheses_value, number.toString())
        }
    }

    /**
     * Animates the indicator color and the colors of the previous and the next tab
     *
     * @param from current OverviewFilterOnEnum
     * @param to next OverviewFilterOnEnum
     * @param position index of the selected tab (unused)
     */
    private fun animateTabLayout(
        from: OverviewFilterOnEnum,
        to: OverviewFilterOnEnum,
        position: Int
    ) {
        // The indicator colour changes after 350 ms, matching the duration of the icon and text
        // animations started below.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(350)
            safeBinding?.let {
                it.readStateTabs.setSelectedTabIndicatorColor(indicatorColor(to))
            }
        }
        // The previous tab's icon fades to the resting grey and its text to the unselected colour.
        // The new tab does the reverse. A filter value outside the three tabs maps to index -1 and
        // would throw here.
        var b = tabItems[indicatorIndex(from)]
        iconColorAnimator(b, from)
        textColorAnimator(b, false)

        b = tabItems[indicatorIndex(to)]
        iconColorAnimator(b, to = to)
        textColorAnimator(b, true)
    }

    private fun iconColorAnimator(
        b: TabIconTextBinding,
        from: OverviewFilterOnEnum? = null,
        to: OverviewFilterOnEnum? = null
    ) {
        // A null enum resolves to fromTextColor. With only from given, the icon fades out to grey;
        // with only to given, it fades in from grey.
        ValueAnimator.ofObject(ArgbEvaluator(), indicatorColor(from), indicatorColor(to)).run {
            duration = 350
            addUpdateListener {
                b.icon.imageTintList = ColorStateList.valueOf(it.animatedValue as Int)
            }
            start()
        }
    }

    /**
     * When to is true, the text goes from grey_155 to grey_80 (selected); when false, from grey_80
     * back to grey_155. Label and count are animated together.
     */
    private fun textColorAnimator(b: TabIconTextBinding, to: Boolean) {
        ValueAnimator.ofObject(
            ArgbEvaluator(),
            if (to) fromTextColor else toTextColor,
            if (!to) fromTextColor else toTextColor
        ).run {
            duration = 350
            addUpdateListener {
                b.label.setTextColor(it.animatedValue as Int)
                b.count.setTextColor(it.animatedValue as Int)
            }
            start()
        }
    }

    @ColorInt
    private fun indicatorColor(filterEnum: OverviewFilterOnEnum? = null): Int {

        // Read is green, unread purple and added dark blue; null or any other value falls back to
        // the resting text colour.
        return when (filterEnum) {
            OverviewFilterOnEnum.READ -> {
                requireContext().getColorCompat(R.color.green_forrest)
            }
            OverviewFilterOnEnum.UNREAD -> {
                requireContext().getColorCompat(R.color.purple_children)
            }
            OverviewFilterOnEnum.ADDED -> {
                requireContext().getColorCompat(R.color.blue_dark)
            }
            else -> {
                return fromTextColor
            }
        }
    }

    /**
     * These indexes match the tab positions handled in the tab select listener: added is 0, read
     * is 1 and unread is 2.
     */
    private fun indicatorIndex(filterEnum: OverviewFilterOnEnum): Int {
        return when (filterEnum) {
            OverviewFilterOnEnum.READ -> 1
            OverviewFilterOnEnum.UNREAD -> 2
            OverviewFilterOnEnum.ADDED -> 0
            else -> -1
        }
    }

    /**
     * The current filter's departments are passed along; null entries in that list stay null in
     * the mapped list.
     */
    internal fun openUserDataDialog(listItem: OverviewListItem) {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            val filter = vm.filter.first()
            EventsNoResponseUserDataDialog.show(
                this@EventsOverviewNoResponseAddChildrenFragment,
                listItem,
                filter.departments.map {
                    it?.department
                }
            )
        }
    }

    internal fun sendReminder(listItem: OverviewListItem) {
        vm.handleNotRequiredResponse(
            requireContext(),
            listItem
        )
    }

    private fun sendReminderToAll() {
        vm.sendReminderToAll(requireContext())
    }

    /**
     * Only the positive button sends reminders; cancel just dismisses the dialog.
     */
    private fun openConfirmSendReminderDialog() {
        AlertDialog.Builder(requireContext(), R.style.DeviceDialogTheme)
            .setTitle(R.string.event_send_reminder_title)
            .setPositiveButton(R.string.action_send) { _, _ ->
                sendReminderToAll()
            }.setNegativeButton(R.string.tyra_cancel) { dialogInterface, _ ->
                dialogInterface?.dismiss()
            }.show()
    }

    /**
     * A missing model in the bundle resets the filter to a default EventsFilterModel.
     */
    internal fun handleFilterDialogListener(key: String, bundle: Bundle) {
        val model =
            bundle.getParcelable<EventsFilterModel>("EventsFilterDialogFragment.TAGfilterModel") ?: EventsFilterModel()
        vm.updateFilter(model)
    }

    /**
     * Close sends nothing further. The menu button is shown again for every result, even one
     * without an option.
     */
    internal fun handleOptionMenuListener(key: String, bundle: Bundle) {
        bundle.getParcelable<EventOptionActivitiesMenu>("SpeedDialDialogFragment.TAGoption_selected")?.let {
            if (it != EventOptionActivitiesMenu.Close) {
                showHandleParticipantsDialog(it)
            }
        }
        binding.menuButtonContainer.show()
    }

    /**
     * The list item must be in the bundle; otherwise the !! throws.
     */
    internal fun handleUserDataDialogListener(key: String, bundle: Bundle) {
        val item: OverviewListItem = bundle.getParcelable("EventsNoResponseUserDataDialog.TAGlistItem")!!
        val shouldSend = bundle.getBoolean("EventsNoResponseUserDataDialog.TAGsendReminder")
        val action = bundle.getParcelable<EventOptionActivitiesMenu>("EventsNoResponseUserDataDialog.TAGeventOptionsActivityMenu")
        // response is not required
        if (item.noResponseUserData != null) {
            if (shouldSend) {
                vm.handleNotRequiredResponse(
                    requireContext(),
                    item
                )
            }
        } else if (item.requireResponseUserData != null) {
            vm.handleRequiredResponse(item.requireResponseUserData!!, action)
        }
    }

    /**
     * Action, items and participant ids are all nullable and are passed to the view model
     * unchecked.
     */
    internal fun handleParticipantsDialogListener(key: String, bundle: Bundle) {
        val action = bundle.getParcelable<EventOptionActivitiesMenu>("HandleParticipantsDialogFragment.TAGoptionMenu")
        val list = bundle.getParcelableArrayList<OverviewListItem>("HandleParticipantsDialogFragment.TAGoverviewListItems")
        val participantsIds = bundle.getStringArrayList("HandleParticipantsDialogFragment.TAGparticipantIDs")
        vm.massHandleRequiredResponse(list, participantsIds, action)
    }

    /**
     * The list and the filter are both snapshots taken when the option is chosen, and the dialog
     * receives them with the selected action.
     */
    private fun showHandleParticipantsDialog(optionActivitiesMenu: EventOptionActivitiesMenu) {
        viewLifecycleOwner.lifecycleScope.launch {
            val list = vm.overFlow.first()
            val filter = vm.filter.first()
            HandleParticipantsDialogFragment.show(this@EventsOverviewNoResponseAddChildrenFragment, list, optionActivitiesMenu, filter)
        }
    }
}
