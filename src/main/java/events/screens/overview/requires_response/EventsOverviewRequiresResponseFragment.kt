/*
 * Shows an event's participants in a list filtered by response status, with four tabs: accepted,
 * declined, not responded and has message. Selecting a tab animates the tab colors and then passes
 * the new filter to the view model. The view model's overFlow flow fills the adapter and refreshes
 * the header text on each emission. The filter, user-data, adult-participant and speed-dial
 * dialogs send their answers back as fragment results under fixed keys, and each answer is
 * forwarded to a view model handler. The speed-dial button hides while its menu is open and shows
 * again when an option result arrives.
 */
package events.screens.overview.requires_response

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import custom.speeddial.showSpeedDial
import custom.viewbinding.ViewBindingFragment
import events.models.EventDetailsData
import events.models.EventRequiresResponseOverviewUserData
import events.models.OverviewFilterOnEnum
import events.models.OverviewListItem
import events.models.ResponseStatus
import events.screens.overview.EventsOverviewUserAdapter
import events.screens.overview.EventsRequiresResponseUserDataDialog
import events.shared.EventOptionActivitiesMenu
import events.shared.HandleParticipantAdultsDialogFragment
import events.shared.filter.EventsFilterDialogFragment
import events.shared.filter.EventsFilterModel
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import model.DestType
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsOverviewRequiresResponseFragmentBinding
import se.weltalor.android.tyra.databinding.TabIconTextBinding
import util.FragmentFactory
import util.addOnTabSelectListener
import util.collectOnLifeCycle
import util.getColorCompat
import util.setUpSnackBar

class EventsOverviewRequiresResponseFragment :
  ViewBindingFragment<EventsOverviewRequiresResponseFragmentBinding>() {

  /**
   * Created on first access and then reused for the fragment's lifetime, so the same view model
   * survives view recreation.
   */
  internal val vm by lazy(RequiresResponseViewModelInitializer(this, this))
  /**
   * Built with the fragment rather than the view, so the same adapter is attached again in
   * initRecycler each time the view is recreated. Row actions call back into sendReminder and
   * openUserDataDialog.
   */
  private val adapter = EventsOverviewUserAdapter(::sendReminder, ::openUserDataDialog)

  /**
   * Read on each access because the binding exists only after the view is created and is replaced
   * when the view is recreated. Every later lookup uses tab
   * position as the index, so all four tabs need a custom view. A missing one would shift the
   * indices.
   */
  private val tabItems: List<TabIconTextBinding>
    get() = with(binding.readStateTabs) {
      listOfNotNull(getTabAt(0)?.customView?.let { TabIconTextBinding.bind(it) },
        getTabAt(1)?.customView?.let { TabIconTextBinding.bind(it) },
        getTabAt(2)?.customView?.let { TabIconTextBinding.bind(it) },
        getTabAt(3)?.customView?.let { TabIconTextBinding.bind(it) })
    }

  /**
   * Used as the selected tab's text color. textColorAnimator fades toward it when a tab becomes
   * active.
   */
  private val toTextColor by lazy { requireContext().getColorCompat(R.color.grey_80) }
  /**
   * Used as the unselected tab's color for text, count and icon tint, and as indicatorColor's
   * fallback for a null filter. Lazy because requireContext() only works once the fragment is
   * attached.
   */
  private val fromTextColor by lazy { requireContext().getColorCompat(R.color.grey_155) }

  override fun inflateBinding(
    inflater: LayoutInflater,
    container: ViewGroup?,
  ): EventsOverviewRequiresResponseFragmentBinding =
    EventsOverviewRequiresResponseFragmentBinding.inflate(inflater, container, false)

  @Deprecated("Deprecated in Java")
  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    // Drops any items added before this point, including any from super, so the menu shows only
    // the events_mod entries.
    menu.clear()
    inflater.inflate(R.menu.events_mod, menu)
  }

  @Deprecated("Deprecated in Java")
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      R.id.action_events_filter -> {
        // Reads the current filter once with first() and opens the dialog prefilled with it. The
        // handler returns true at once and does not wait for the coroutine.
        lifecycleScope.launch {
          val filter = vm.filter.first()
          EventsFilterDialogFragment.show(
            fragment = this@EventsOverviewRequiresResponseFragment,
            eventsFilterModel = filter,
            isSearchInput = false
          )
        }
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Without this call the deprecated onCreateOptionsMenu and onOptionsItemSelected callbacks are
    // never invoked.
    setHasOptionsMenu(true)
    initViews()
    initRecycler()
    initListeners()
    initObservers()
  }

  private fun initViews() {
    // Tab 0 keeps its layout colors because it starts as the selected tab, while tabs 1 to 3 are
    // dimmed to fromTextColor. Each count gets a blank placeholder until updateTabCounts writes
    // the real value.
    tabItems[0].apply {
      label.setText(R.string.tyra_accepted)
      icon.setImageResource(R.drawable.check_circle_green_forrest_solid)
      count.text = "   "
    }
    tabItems[1].apply {
      label.setText(R.string.events_declined)
      label.setTextColor(fromTextColor)
      icon.setImageResource(R.drawable.circle_x_red_light_solid)
      icon.imageTintList = ColorStateList.valueOf(fromTextColor)
      count.text = "   "
      count.setTextColor(fromTextColor)
    }
    tabItems[2].apply {
      label.setText(R.string.events_not_responded)
      label.setTextColor(fromTextColor)
      icon.setImageResource(R.drawable.circle_exclamation_purple_solid)
      icon.imageTintList = ColorStateList.valueOf(fromTextColor)
      count.text = "   "
      count.setTextColor(fromTextColor)
    }
    tabItems[3].apply {
      label.setText(R.string.tyra_message)
      label.setTextColor(fromTextColor)
      icon.setImageResource(R.drawable.circle_envelope_grey_120_solid)
      icon.imageTintList = ColorStateList.valueOf(fromTextColor)
      count.text = "   "
      count.setTextColor(fromTextColor)
    }
    // vm.filterOn.value is read before setFilterOn, so animateTabLayout receives the old filter as
    // from. For example, with ACCEPTED active, tapping tab 2 animates ACCEPTED to NOT_REPLIED and
    // then switches the filter.
    binding.readStateTabs.addOnTabSelectListener({ tab ->
      when (tab?.position) {
        0 -> {
          animateTabLayout(
            vm.filterOn.value,
            OverviewFilterOnEnum.ACCEPTED,
            tab.position
          )
          vm.setFilterOn(OverviewFilterOnEnum.ACCEPTED)
        }
        1 -> {
          animateTabLayout(
            vm.filterOn.value,
            OverviewFilterOnEnum.DECLINED,
            tab.position
          )
          vm.setFilterOn(OverviewFilterOnEnum.DECLINED)
        }
        2 -> {
          animateTabLayout(
            vm.filterOn.value,
            OverviewFilterOnEnum.NOT_REPLIED,
            tab.position
          )
          vm.setFilterOn(OverviewFilterOnEnum.NOT_REPLIED)
        }
        3 -> {
          animateTabLayout(
            vm.filterOn.value,
            OverviewFilterOnEnum.HAS_MESSAGE,
            tab.position
          )
          vm.setFilterOn(OverviewFilterOnEnum.HAS_MESSAGE)
        }
      }

      // The participant-options button appears only on the accepted tab. A null tab also hides it,
      // because its null position is not 0.
      if (tab?.position != 0) {
        safeBinding?.menuButtonContainer?.visibility = View.GONE
      } else {
        viewLifecycleOwner.lifecycleScope.launch {
          safeBinding?.menuButtonContainer?.visibility = View.VISIBLE
        }
      }
    })

    binding.apply {
      // The booking label is shown only when the event has both eventFor and placesLeft set.
      bookingStatusTv.visibility =
        if (vm.event.eventFor != null && vm.event.placesLeft != null) {
          View.VISIBLE
        } else {
          View.GONE
        }
    }

    // Only a full event (zero places) gets text here. Otherwise the label stays blank until
    // updateViews replaces it on the first overFlow emission.
    binding.bookingStatusTv.text = when {
      vm.event.placesLeft != null -> when (vm.event.placesLeft) {
        0 -> getString(R.string.the_meeting_is_fully_booked)
        else -> ""
      }
      else -> ""
    }

    binding.sendReminderButton.setOnClickListener {
      openConfirmSendReminderDialog()
    }
    // Takes one snapshot of the current list. The hide() below runs without waiting for the
    // coroutine, and handleOptionMenuListener shows the button again.
    binding.menuButtonContainer.setOnClickListener { view ->
      lifecycleScope.launch {
        val overFlowItems = vm.overFlow.first()

        val optionActivitiesItems = overFlowItems
          .filterIsInstance<OverviewListItem.RequiredResponseUserData>()

        // A row whose user data is null, or whose isPresent is false or null, counts as absent.
        // For example, one present row plus one absent row makes both flags true, which yields the
        // four-option menu.
        val hasPresentUsers = optionActivitiesItems.any {
          it.requireResponseUserData?.isPresent == true
        }
        val hasAbsentUsers = optionActivitiesItems.any {
          it.requireResponseUserData?.isPresent != true
        }

        // Offer only the actions that fit the current mix of present and absent participants
        val optionsMenuList = when {
          // With no participant rows, the only option is Close.
          optionActivitiesItems.isEmpty() -> {
            listOf(
              EventOptionActivitiesMenu.Close,
            )
          }
          hasPresentUsers && hasAbsentUsers -> {
            listOf(
              EventOptionActivitiesMenu.Present,
              EventOptionActivitiesMenu.Left,
              EventOptionActivitiesMenu.Count,
              EventOptionActivitiesMenu.Close,
            )
          }
          // Every row is absent here, so only marking people as present makes sense.
          hasAbsentUsers -> {
            listOf(
              EventOptionActivitiesMenu.Present,
              EventOptionActivitiesMenu.Close,
            )
          }
          else -> {
            // Reached only when the list is non-empty and no row is absent, meaning everyone is
            // present.
            listOf(
              EventOptionActivitiesMenu.Left,
              EventOptionActivitiesMenu.Count,
              EventOptionActivitiesMenu.Close,
            )
          }
        }

        // The request key ties the chosen option to handleOptionMenuListener, which is registered
        // in initListeners.
        showSpeedDial(
          owner = this@EventsOverviewRequiresResponseFragment,
          view = view,
          requestKey = OPTION_MENU_REQUEST_KEY,
          options = optionsMenuList,
        )
      }
      binding.menuButtonContainer.hide()
    }
  }

  private fun initRecycler() {
    binding.recycler.adapter = adapter
    // Tablets use two columns. With one column, the span lookup below returns 1 for every row.
    val spanCount = if (requireContext().resources.getBoolean(R.bool.isTablet)) 2 else 1
    binding.recycler.layoutManager = GridLayoutManager(requireContext(), spanCount).apply {
      // View type -1 rows fill a whole row, and every other row takes one cell. For example, on a
      // tablet a -1 row spans both columns while two participant rows share one row.
      spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int =
          if (adapter.getItemViewType(position) == -1)
            spanCount
          else
            1
      }
    }

    // The pull-to-refresh spinner is cleared right after vm.refresh() is called, not when new data
    // arrives. Loading is then shown by the progressBar driven by isLoading.
    binding.recyclerRefreshHolder.setOnRefreshListener {
      vm.refresh()
      viewLifecycleOwner.lifecycleScope.launch {
        safeBinding?.recyclerRefreshHolder?.isRefreshing = false
      }
    }
  }

  private fun initListeners() {
    // These literal keys must match exactly what each dialog uses when it sets its result, or the
    // result is never delivered here.
    setFragmentResultListener(
      "EventsFilterDialogFragment.TAGresultKey",
      ::handleFilterDialogListener,
    )
    setFragmentResultListener(
      "EventsRequiresResponseUserDataDialog.TAGrequestKey",
      ::handleRequiresResponseUserDataDialogListener,
    )
    setFragmentResultListener(
      "HandleParticipantAdultsDialogFragment.TAGrequestKey",
      ::handleParticipantAdultsDialogListener,
    )
    setFragmentResultListener(
      OPTION_MENU_REQUEST_KEY,
      ::handleOptionMenuListener,
    )
  }

  private fun initObservers() {
    setUpSnackBar(
      vm.snackBar,
    )

    vm.isLoading.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { visible ->
      binding.progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }
    vm.isShowEmptyLabel.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { visible ->
      binding.emptyLabel.visibility = if (visible) View.VISIBLE else View.GONE
    }
    // The label is stamped with the device's current time on every emission, including false, and
    // INVISIBLE keeps its layout space.
    vm.reminderWasSentToAll.collectOnLifeCycle(this,
      Lifecycle.State.RESUMED) { reminderSent ->
      binding.sentReminderAtTv.visibility = if (reminderSent) View.VISIBLE else View.INVISIBLE
      binding.sentReminderAtTv.text = LocalDateTime.now()
        .format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT))
    }
    vm.tabCounts.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { tabCounts ->
      updateTabCounts(tabCounts)
    }
    // Each emission is passed to the adapter as a new list along with the current filter.
    // updateViews then recomputes the header from the latest state.
    vm.overFlow.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { items ->
      adapter.updateAdapter(vm.filterOn.value, items.toList())
      updateViews()
    }
  }

  private fun updateViews() {
    val isOver = vm.event.eventDate.isBefore(LocalDate.now())
    // The full-event text wins whenever isMaxLimitReached is true. Otherwise capacity is shown as
    // placesLeft plus attending, with nulls counted as 0. For example, 3 places left and 7
    // attending shows 10.
    binding.bookingStatusTv.text =
      if (vm.isMaxLimitReached.value) {
        getString(R.string.the_meeting_is_fully_booked)
      } else {
        val placesLeft = vm.event.placesLeft ?: 0
        getString(
          R.string.string_blank_string,
          getString(R.string.max_number_of_participants),
          placesLeft.plus(vm.event.statusSummary?.attending ?: 0).toString()
        )
      }

    // The send-reminder button is offered only on the not-responded tab.
    binding.sendReminderButton.visibility =
      if (vm.filterOn.value == OverviewFilterOnEnum.NOT_REPLIED)
        View.VISIBLE
      else
        View.GONE

    // Reads the first cached value without suspending, and gives null when nothing has been
    // emitted yet, which hides the reminder label below.
    val item = vm.requireResponseItem.replayCache.firstOrNull()

    // Depends on the button visibility set just above, so the reminder time shows only on the
    // not-responded tab and only when a reminder was sent.
    binding.sentReminderAtTv.visibility =
      if (item?.lastReminderSent != null && binding.sendReminderButton.visibility == View.VISIBLE)
        View.VISIBLE
      else
        View.INVISIBLE
    // With no reminder time, the string is filled with an empty value.
    binding.sentReminderAtTv.text = getString(
      R.string.reminder_sent,
      item?.lastReminderSent?.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT))
        ?: ""
    )
  }

  /**
   * List index is used as the tab position, so counts must come in tab order with at most one per
   * tab (four).
   */
  private fun updateTabCounts(
    tabCounts: List<Int>,
  ) = tabCounts.forEachIndexed { key, value ->
    tabItems[key].count.text = getString(R.string.parentheses_value, value.toString())
  }

  private fun animateTabLayout(
    from: OverviewFilterOnEnum,
    to: OverviewFilterOnEnum,
    position: Int,
  ) {
    // The indicator color changes only after 350 ms, which matches the length of the icon and text
    // animations started below.
    viewLifecycleOwner.lifecycleScope.launch {
      delay(350L)
      safeBinding?.readStateTabs?.setSelectedTabIndicatorColor(indicatorColor(to))
    }

    // Both from and to must be one of the four tab filters. Any other value maps to index -1 and
    // cannot index tabItems.
    with(tabItems[indicatorIndex(from)]) {
      iconColorAnimator(this, from = from)
      textColorAnimator(this, to = false)
    }

    with(tabItems[indicatorIndex(to)]) {
      iconColorAnimator(this, to = to)
      textColorAnimator(this, to = true)
    }
  }

  /**
   * A null from or to resolves to fromTextColor through indicatorColor. The old tab's icon
   * therefore fades from its filter color to dim grey, and the new tab's icon fades from grey to
   * its filter color.
   */
  private fun iconColorAnimator(
    tabItem: TabIconTextBinding,
    from: OverviewFilterOnEnum? = null,
    to: OverviewFilterOnEnum? = null,
  ) {
    val colorAnim =
      ValueAnimator.ofObject(ArgbEvaluator(), indicatorColor(from), indicatorColor(to))
    colorAnim.duration = 350L
    colorAnim.addUpdateListener { colorAnimation ->
      tabItem.icon.imageTintList =
        ColorStateList.valueOf(colorAnimation.animatedValue as Int)
    }
    colorAnim.start()
  }

  private fun textColorAnimator(
    tabItem: TabIconTextBinding,
    to: Boolean,
  ) {
    // When to is true, the color runs from fromTextColor to toTextColor to highlight the tab. When
    // false, it runs the reverse to dim it.
    val colorAnim =
      ValueAnimator.ofObject(ArgbEvaluator(), if (to) fromTextColor else toTextColor, if (!to) fromTextColor else toTextColor)
    colorAnim.duration = 350L
    colorAnim.addUpdateListener { colorAnimation ->
      tabItem.label.setTextColor(colorAnimation.animatedValue as Int)
      tabItem.count.setTextColor(colorAnimation.animatedValue as Int)
    }
    colorAnim.start()
  }

  /**
   * Each tab filter maps to its indicator and icon color. Null, or any other value, falls back to
   * the unselected text color.
   */
  private fun indicatorColor(
    filterEnum: OverviewFilterOnEnum? = null,
  ) = when (filterEnum) {
    OverviewFilterOnEnum.ACCEPTED ->
      requireContext().getColorCompat(R.color.green_forrest)
    OverviewFilterOnEnum.DECLINED ->
      requireContext().getColorCompat(R.color.red_light)
    OverviewFilterOnEnum.NOT_REPLIED ->
      requireContext().getColorCompat(R.color.purple_children)
    OverviewFilterOnEnum.HAS_MESSAGE ->
      requireContext().getColorCompat(R.color.grey_120)
    else -> fromTextColor
  }

  /**
   * This must match the tab order set up in initViews.
   */
  private fun indicatorIndex(
    filterEnum: OverviewFilterOnEnum,
  ) = when (filterEnum) {
    OverviewFilterOnEnum.ACCEPTED -> 0
    OverviewFilterOnEnum.DECLINED -> 1
    OverviewFilterOnEnum.NOT_REPLIED -> 2
    OverviewFilterOnEnum.HAS_MESSAGE -> 3
    else -> -1
  }

  /**
   * Called by the adapter for a single row.
   */
  internal fun sendReminder(listItem: OverviewListItem) {
    vm.sendReminder(listItem)
  }

  private fun sendReminderToAll() {
    vm.sendReminderToAll()
  }

  /**
   * Uses the fragment's lifecycleScope rather than the view's. The names are resolved before the
   * null checks, and the dialog is skipped when the row has no user data or deps has no data.
   */
  internal fun openUserDataDialog(listItem: OverviewListItem) {
    lifecycleScope.launch {
      val acceptedByCancelledByNamesPair = vm.getNamesFromUserRoleIds(
        context = requireContext(),
        accepted = listItem.requireResponseUserData?.acceptedBy,
        cancelled = listItem.requireResponseUserData?.cancelledBy,
      )
      val acceptedByName = acceptedByCancelledByNamesPair.first
      val cancelledByName  = acceptedByCancelledByNamesPair.second

      val eventUser = listItem.requireResponseUserData ?: return@launch
      val permissions = vm.deps.first().data ?: return@launch
      EventsRequiresResponseUserDataDialog.show(
        fragment = this@EventsOverviewRequiresResponseFragment,
        eventDetailsUser = eventUser,
        groupEnum = vm.event.type,
        permissions = permissions,
        tabSelected = vm.filterOn.value,
        acceptedByName = acceptedByName,
        cancelledByName = cancelledByName,
        hasExpired = vm.event.eventDate.isBefore(LocalDate.now()),
        isMaxLimitReached = vm.isMaxLimitReached.value,
      )
    }
  }

  /**
   * Sending to everyone needs an explicit confirmation. Cancel only dismisses the dialog.
   */
  private fun openConfirmSendReminderDialog() {
    AlertDialog.Builder(
      requireContext(),
      R.style.DeviceDialogTheme
    )
      .setTitle(R.string.event_send_reminder_title)
      .setPositiveButton(R.string.action_send) { _, _ ->
        sendReminderToAll()
      }
      .setNegativeButton(R.string.tyra_cancel) { dialog, _ ->
        dialog.dismiss()
      }
      .show()
  }

  internal fun handleFilterDialogListener(
    key: String,
    bundle: Bundle,
  ) {
    // A result without a model falls back to a default EventsFilterModel, which clears any filter
    // that was set.
    val eventsFilterModel = bundle.getParcelable<EventsFilterModel>("EventsFilterDialogFragment.TAGfilterModel")
      ?: EventsFilterModel()
    vm.updateFilter(eventsFilterModel)
  }

  internal fun handleRequiresResponseUserDataDialogListener(
    key: String,
    bundle: Bundle,
  ) {
    // Nothing happens without a user. The response status and option menu may be null and are
    // passed on as they are.
    val eventUser = bundle.getParcelable<EventRequiresResponseOverviewUserData>("EventsRequiresResponseUserDataDialog.TAGeventUser")
    val responseStatus = bundle.getParcelable<ResponseStatus?>("EventsRequiresResponseUserDataDialog.TAGresponseStatus")
    val optionsMenu = bundle.getParcelable<EventOptionActivitiesMenu?>("EventsRequiresResponseUserDataDialog.TAGeventOptionsActivityMenu")

    eventUser?.run {
      vm.handleParticipateResponse(
        userData = this,
        responseStatus = responseStatus,
        eventOptionActivitiesMenu = optionsMenu,
      )
    }
  }

  internal fun handleParticipantAdultsDialogListener(
    key: String,
    bundle: Bundle,
  ) {
    // The dialog must always put this list (its selected user data) under this key for the cast to succeed.
    val listItems = bundle.get("HandleParticipantAdultsDialogFragment.TAGselectedUserData") as List<EventRequiresResponseOverviewUserData?>
    val optionMenu = bundle.getParcelable<EventOptionActivitiesMenu?>("HandleParticipantAdultsDialogFragment.TAGoptionMenu")

    // Null entries are dropped before the bulk update.
    vm.handleMassParticipateResponse(listItems.filterNotNull(), optionMenu)
  }

  internal fun handleOptionMenuListener(
    key: String,
    bundle: Bundle
  ) {
    // A missing option does nothing except show the menu button again.
    val option = bundle.getParcelable<EventOptionActivitiesMenu>("SpeedDialDialogFragment.TAGoption_selected")

    option?.let {
      when (it) {
        // Close only dismisses the menu. Every other option opens the participant dialog.
        EventOptionActivitiesMenu.Close -> {
        }
        else -> showHandleParticipantsDialog(it)
      }
    }

    // Shows the button that the menu click hid.
    binding.menuButtonContainer.show()
  }

  private fun showHandleParticipantsDialog(optionActivitiesMenu: EventOptionActivitiesMenu) {
    viewLifecycleOwner.lifecycleScope.launch {
      // Filters every row in the current snapshot, not only participant rows.
      val items = vm.overFlow.first()

      val filteredItems = when (optionActivitiesMenu) {
        // Present lists the people not yet present, while Left and Count list the people who are
        // present.
        EventOptionActivitiesMenu.Present -> {
          items.filter {
            it.requireResponseUserData?.isPresent != true
          }
        }
        EventOptionActivitiesMenu.Left -> {
          items.filter {
            it.requireResponseUserData?.isPresent == true
          }
        }
        EventOptionActivitiesMenu.Count -> {
          items.filter {
            it.requireResponseUserData?.isPresent == true
          }
        }
        else -> throw NotImplementedError()
      }
      HandleParticipantAdultsDialogFragment.show(
        owner = this@EventsOverviewRequiresResponseFragment,
        listItems = filteredItems,
        optionMenu = optionActivitiesMenu
      )
    }
  }

  companion object {
    const val TAG = "EventsOverviewRequiresResponseFragment.TAG"
    private const val EVENT =
      "EventsOverviewRequiresResponseFragment.TAGeventKey"
    private const val DEST_TYPE =
      "EventsOverviewRequiresResponseFragment.TAGdest_type"
    private const val OVERVIEW_DATA =
      "EventsOverviewRequiresResponseFragment.TAGoverviewData"
    private const val DO_LIST_UPDATE =
      "EventsOverviewRequiresResponseFragment.TAGdoListUpdate"
    private const val OPTION_MENU_REQUEST_KEY =
      "EventsOverviewRequiresResponseFragment.TAGoptionMenuRequestKey"

    /**
     * Hands the event and destination type to a factory, which builds the fragment.
     */
    @JvmStatic
    fun getFragmentFactory(
      event: EventDetailsData,
      destType: DestType?,
    ): FragmentFactory = RequiresResponseFragmentFactory(event, destType)
  }

}
