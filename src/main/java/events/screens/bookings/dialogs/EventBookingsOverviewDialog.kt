/*
 * Shows one booking event in a bottom sheet: topic, content, attached files, location, tag and
 * responsible staff. Below these it shows either a time-slot picker for parents or a four-tab
 * booking overview for staff. Data comes from EventBookingsOverviewViewModel flows, collected
 * while the fragment is resumed, and each emission is handed to a handle* method that updates the
 * binding. User actions either call the view model or open a child dialog. Each child dialog
 * reports back through a fragment-result key registered in initObservers. When the view model asks
 * to go back, the group and time ids are posted under requestKey and the sheet dismisses itself.
 */
package events.screens.bookings.dialogs

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app_controller.AppController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.parse.ParseUser
import custom.adapter.LastItemMarginItemDecoration
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import documentation.Action
import documentation.MediaDisplayItem
import enums.Audio
import enums.Image
import enums.PDF
import enums.Territory
import enums.asEventMimeTypes
import events.models.AlreadyBooked
import events.models.BookedMeeting
import events.models.BookedMessage
import events.models.BookingOverviewItem
import events.models.EventBookingDetailItem
import events.models.EventBookingItem
import events.models.EventComment
import events.models.EventListItemData
import events.models.EventResponsible
import events.models.EventType
import events.models.FileData
import events.models.FreeTime
import events.models.KidNotBooked
import events.models.SingleEventMenuOptions
import events.models.TranslationState
import events.screens.bookings.adapters.EventBookingStaffOverviewAdapter
import events.screens.type_info_important_meeting_and_activity.create.EventsCreateDialogFragment
import events.shared.EventDeleteDialog
import events.shared.EventsDetailDialogFragment
import events.shared.SelectFreeTimeDialogFragment
import events.shared.SelectNotBookedKidDialogFragment
import events.shared.SelectedGroupedTimeSlotsAdapter
import events.shared.TimeSlotSelectable
import events.shared.media.EditFile
import events.shared.media.EventsRecordAudioDialog
import events.shared.media.FileItemAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import model.DestType
import model.FileInterface
import model.FileJson
import model.Location
import model.LocationJson
import model.TagJson
import model.User
import pdf.OpenPdfViewer
import se.weltalor.android.tyra.ImageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsDetailBookingsDialogFragmentBinding
import se.weltalor.android.tyra.databinding.TabIconTextBinding
import timber.log.Timber
import util.ErrorUtils
import util.Seconds
import util.SnackColor
import util.addOnTabSelectListener
import util.collectOnLifeCycle
import util.createSnackData
import util.extraNotNull
import util.generateTempUUID
import util.getColor
import util.getColorCompat
import util.getDp
import util.setHeightPercent
import util.setUpSnackBar
import util.showSnackBar
import util.viewModelProvider

/**
 * Built only through newInstance or the companion show overloads, which put the request key,
 * event, group id, destination type and kid id into the arguments Bundle.
 */
class EventBookingsOverviewDialog: ViewBindingBottomSheetDialogFragment<
        EventsDetailBookingsDialogFragmentBinding>() {

    /**
     * Key under which this dialog reports to its caller when it closes after a booking change;
     * taken from the arguments Bundle filled in by newInstance.
     */
    internal val requestKey: String by extraNotNull<String>(REQUEST_KEY, REQUEST_KEY)
    /**
     * Created by initViewModel on first access, not at construction, so the arguments Bundle is
     * already in place when the view model is built.
     */
    internal val vm: EventBookingsOverviewViewModel by lazy { initViewModel() }

    /**
     * True when the bottom of bookingsList lines up with the bottom of the visible scroll area. It
     * sets the arrow rotation and the direction scrollTopDownAction scrolls.
     */
    private val scrollViewStateInBottom = MutableStateFlow(false)

    /**
     * Set once the staff tab icons and colours are applied, so the re-emissions of vm.state only
     * refresh the counts.
     */
    private var isStaffDetailsInit = false
    /**
     * Set once applyScrollLayout has been launched, so later state emissions don't launch it
     * again.
     */
    private var isStaffScrollLayoutSet = false

    /**
     * Binds the custom view of each of the four tabs. listOfNotNull drops a tab that has no custom
     * view. Every later use indexes 0 to 3, so all four tabs must carry a TabIconTextBinding
     * layout.
     */
    private val tabItems by lazy {
        listOfNotNull(
            binding.bookingsTabLayout.getTabAt(0)?.customView
                ?.let { TabIconTextBinding.bind(it) },
            binding.bookingsTabLayout.getTabAt(1)?.customView
                ?.let { TabIconTextBinding.bind(it) },
            binding.bookingsTabLayout.getTabAt(2)?.customView
                ?.let { TabIconTextBinding.bind(it) },
            binding.bookingsTabLayout.getTabAt(3)?.customView
                ?.let { TabIconTextBinding.bind(it) },
        )
    }

    /**
     * On first access this also attaches itself to addedMediaRecyclerView as a horizontal list.
     * The recycler stays empty until handleFileViews first submits files.
     */
    private val fileAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        FileItemAdapter { openMediaItem(it) }.also {
            binding.addedMediaRecyclerView.adapter = it
            binding.addedMediaRecyclerView.layoutManager = LinearLayoutManager(requireContext(),
                LinearLayoutManager.HORIZONTAL, false)
            binding.addedMediaRecyclerView.setHasFixedSize(false)
        }
    }

    /**
     * On first access this takes over bookingsList with a three-column grid. The span lookup gives
     * a Header the full width of 3 and each slot width 1. For example, a header followed by five
     * slots lays out as one full-width row, then a row of 3 and a row of 2.
     */
    private val timeSlotsAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        SelectedGroupedTimeSlotsAdapter(
            scope = viewLifecycleOwner.lifecycleScope,
            selectedTimeSlot = vm.selectedTimeSlot
        ).also {
            binding.bookingsList.adapter = it
            binding.bookingsList.layoutManager = GridLayoutManager(requireContext(), 3).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int) =
                        if (it.currentList[position] is TimeSlotSelectable.Header) 3 else 1
                }
            }
        }
    }

    /**
     * Shares bookingsList with timeSlotsAdapter. On first access it swaps in its own adapter, a
     * vertical layout manager and a 16dp margin after the last item, so whichever adapter is
     * touched last owns the list.
     */
    private val staffOverviewAdapter: EventBookingStaffOverviewAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        EventBookingStaffOverviewAdapter(
            timeSelected = openBookForKid,
            bookForKid = openBookForTimeDialog,
            sendReminder = openSendReminder,
            openDetailsForBooked = openDetailsForBooked,
            openComments = openComments
        ).also {
            binding.bookingsList.adapter = it
            binding.bookingsList.layoutManager = LinearLayoutManager(requireContext())
            binding.bookingsList.addItemDecoration(LastItemMarginItemDecoration(16.getDp()))
        }
    }

    private var openPdfViewer: OpenPdfViewer? = null

    /**
     * The bottom-sheet container is the parent of the inflated root, so this can only be read once
     * the view is inside the dialog, as in onViewCreated.
     */
    private val behavior by lazy { BottomSheetBehavior.from(binding.root.parent as View) }
    /**
     * Tab text colour for the selected tab: textColorAnimator ends on this colour when a tab gains
     * selection.
     */
    private val toTextColor by lazy { requireContext().getColorCompat(R.color.grey_80) }
    /**
     * Tab text colour for unselected tabs. indicatorColor also falls back to it when no filter is
     * given, so it doubles as the icon grey.
     */
    private val fromTextColor by lazy { requireContext().getColorCompat(R.color.grey_155) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog window is created, or it has no
        // effect.
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialogSketchStyle)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        // Stores the binding that binding and safeBinding return for the rest of the view's life.
        setSafeBinding(
            EventsDetailBookingsDialogFragmentBinding.inflate(inflater, container, false)
        )

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement OpenPdfViewer; otherwise this cast throws a
        // ClassCastException during attach.
        openPdfViewer = context as OpenPdfViewer
    }

    override fun onDetach() {
        openPdfViewer = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet takes 90% of the height on tablets and 98% elsewhere. It opens fully expanded
        // and can't be dragged shut. Tablets also cap the width at 600dp.
        view.setHeightPercent(if (requireContext().resources.getBoolean(R.bool.isTablet)) 0.9 else 0.98)
        behavior.isDraggable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        if (requireContext().resources.getBoolean(R.bool.isTablet))
            behavior.maxWidth = 600.getDp()

        // Observers go first so the result listeners and state collectors exist before any click
        // can open a child dialog.
        initObservers()
        initListeners()
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackbar, true)

        // Both list flows toggle the same emptyView, so the last emission from either flow decides
        // whether it shows.
        vm.availableParentGroupedTimeSpans.collectOnLifeCycle(
            this,
            Lifecycle.State.RESUMED
        ) {
            timeSlotsAdapter.submitList(it)
            binding.emptyView.isVisible = it.isEmpty()
        }
        vm.staffList.collectOnLifeCycle(
            this,
            Lifecycle.State.RESUMED
        ) {
            staffOverviewAdapter.submitList(it)
            binding.emptyView.isVisible = it.isEmpty()
        }
        // Booking needs a chosen slot: a null selection keeps the book button disabled.
        vm.selectedTimeSlot.collectOnLifeCycle(
            this,
            Lifecycle.State.RESUMED
        ) {
            binding.bookButton.isEnabled = it != null
        }
        // A null value means there is nothing to report, so no dialog opens.
        vm.alreadyBooked.collectOnLifeCycle(
            this,
            Lifecycle.State.RESUMED
        ) { it?.let { showAlreadyBookedDialog(alreadyBooked = it) } }

        vm.triedBookingAlreadyBookedMeetingShowDialog.collectOnLifeCycle(
            this,
            Lifecycle.State.RESUMED
        ) { showTriedToBookAlreadyBookedDialog() }

        vm.state.collectOnLifeCycle(
            this,
            Lifecycle.State.RESUMED
        ) { data ->
            // Staff never get the book button (they get the staff overview); the menu is for staff who may edit events.
            binding.bookButton.isVisible = !data.isStaff
            // userRole.first() suspends inside the collector until a role is available. The menu
            // appears only for staff whose role isn't read-only for events.
            binding.menuButton.isVisible = data.isStaff && vm.userRole.first().isReadOnly(model.IsReadOnly.EVENT).not()
            if (data.isStaff) {
                // Both checks need non-null values. The elevation and white background apply only
                // when files is an empty list and blogPostId is an empty string; a null files or a
                // null blogPostId leaves the layout untouched.
                if (data.details.files?.isEmpty() == true &&
                    data.details.blogPostId?.isNotEmpty() == false
                ) {
                    binding.scrollLayout.elevation = getDp(8).toFloat()
                    binding.scrollLayout.setBackgroundResource(R.color.white)
                }
                // Only staff reach this branch, and each of these calls does its one-time setup on
                // the first emission.
                setScrollLayout(binding, isStaff = data.isStaff)
                handleStaffOverview(binding, tabCounts = data.details.tabcounts)
            }

            handleResponsible(binding, eventResponsible = data.details.eventResponsible)
            handleFileViews(binding, files = data.details.files)
            handleLocationView(binding, location = data.details.location)
            handleTopicContentViews(binding,
                data = data.details,
                translationState = data.translationState
            )
            handleTagView(binding, tag = data.details.tags?.firstOrNull())
        }

        vm.filterOn.collectOnLifeCycle(
            this,
            Lifecycle.State.RESUMED
        ) {
            // The header text follows the active filter, including CANCELED, which has no tab of
            // its own.
            binding.bookingsTabHeader.text = when(it) {
                BookingFilterEnum.BOOKED -> getString(R.string.event_booked_meeting)
                BookingFilterEnum.AVAILABLE_TIMES -> getString(R.string.event_available_times)
                BookingFilterEnum.CANCELED -> getString(R.string.event_cancelled_rebooked)
                BookingFilterEnum.NOT_BOOKED -> getString(R.string.event_not_booked)
                BookingFilterEnum.HAS_MESSAGE -> getString(R.string.blog_comments)
            }
            // On the comments tab the empty text depends on allowComments in the latest cached
            // state. With no cached state, or when comments aren't allowed, it shows the
            // comments-disabled message instead of the generic empty label.
            binding.emptyView.textView.text = if (it == BookingFilterEnum.HAS_MESSAGE) {
                vm.state.replayCache.firstOrNull()?.let { state ->
                    if (state.details?.allowComments == true)
                        getString(R.string.tyra_empty_label)
                    else
                        getString(R.string.event_comments_disabled)
                } ?: getString(R.string.event_comments_disabled)
            } else {
                getString(R.string.tyra_empty_label)
            }
        }

        // The pair carries the group id first and the time id second. Both go to the caller under
        // requestKey before the sheet closes.
        vm.goBackAndReloadList.collectOnLifeCycle(
            this,
            Lifecycle.State.RESUMED
        ) { pair ->
            setFragmentResult(requestKey, bundleOf(
                EVENT_GROUP_ID to pair.first,
                EVENT_TIME_ID to pair.second
            ))
            dismiss()
        }

        scrollViewStateInBottom.collectOnLifeCycle(
            this,
            Lifecycle.State.RESUMED
        ) {
            // The scroll arrow turns to 180° at the bottom and back to 0° elsewhere. safeBinding
            // keeps a late emission from touching a destroyed view.
            safeBinding?.scrollDown?.animate()?.rotation(180F.takeIf { _ -> it } ?: 0F)?.start()
        }

        // Stored results are cleared before the listeners are registered, so a result left over
        // from an earlier dialog isn't delivered again. These literal keys must match the
        // TAG-plus-suffix keys the child dialogs post under.
        clearFragmentResult("SelectFreeTimeDialogFragment.TAGrequestKey")
        clearFragmentResult("SelectNotBookedKidDialogFragment.TAGrequestKey")

        clearFragmentResult("EventParentBookDialog.TAGresult_key")
        clearFragmentResult("EventsCreateDialogFragment.TAGrequestKey")
        clearFragmentResult(DELETE_REQUEST_KEY)
        clearFragmentResult("EventBookingCommentsDialog.TAGREQUEST_KEY")

        clearFragmentResult(DETAIL_REQUEST_KEY)

        // Both selection dialogs share one handler, which reads the kid and time under either
        // dialog's keys.
        setFragmentResultListener("SelectFreeTimeDialogFragment.TAGrequestKey", ::handleBookSelectionResponse)
        setFragmentResultListener("SelectNotBookedKidDialogFragment.TAGrequestKey", ::handleBookSelectionResponse)
        setFragmentResultListener("EventParentBookDialog.TAGresult_key", ::handleBooking)
        setFragmentResultListener("EventsCreateDialogFragment.TAGrequestKey", ::handleEdit)
        setFragmentResultListener(DELETE_REQUEST_KEY, ::handleDelete)
        setFragmentResultListener("EventBookingCommentsDialog.TAGREQUEST_KEY", ::handleComments)
        setFragmentResultListener(DETAIL_REQUEST_KEY, ::handleDetailUpdates)
    }

    private fun initListeners() {
        // The label changes right away; the final button text and the translated texts come back
        // through translationState in vm.state.
        binding.translateButton.setOnClickListener {
            binding.translateButton.setText(R.string.label_translating)
            vm.updateTranslation()
        }

        binding.locationButton.setOnClickListener {
            openLocation()
        }

        binding.bookButton.setOnClickListener {
            openBookingDialog()
        }

        binding.bookingsHeaderLabel.setOnClickListener {
            scrollTopDownAction()
        }

        binding.bookingsTabHeader.setOnClickListener {
            scrollTopDownAction()
        }

        binding.menuButton.setOnClickListener {
            handleEventMenu(binding.menuButton)
        }

        // At the bottom, list bottom minus (view height plus scrollY) is exactly 0. For example, a
        // list bottom of 2400 with a height of 1600 and scrollY of 800 gives 0, so the flag is
        // true. One pixel short makes it false. The list bottom counts as 0 when the binding is
        // gone.
        binding.scrollView.viewTreeObserver.addOnScrollChangedListener {
            scrollViewStateInBottom.value =
                ((safeBinding?.bookingsList?.bottom ?: 0) -
                        (binding.scrollView.height + binding.scrollView.scrollY)) == 0
        }

        // Tab positions 0 to 3 map to BOOKED, AVAILABLE_TIMES, NOT_BOOKED and HAS_MESSAGE. The
        // animation runs before the filter is assigned, so it still sees the previous filter as
        // its starting point.
        binding.bookingsTabLayout.addOnTabSelectListener({
            when (it?.position) {
                0 -> {
                    animateTabLayout(vm.filterOn.value, BookingFilterEnum.BOOKED, it.position)
                    vm.filterOn.value = BookingFilterEnum.BOOKED
                }
                1 -> {
                    animateTabLayout(vm.filterOn.value, BookingFilterEnum.AVAILABLE_TIMES, it.position)
                    vm.filterOn.value = BookingFilterEnum.AVAILABLE_TIMES
                }
                2 -> {
                    animateTabLayout(vm.filterOn.value, BookingFilterEnum.NOT_BOOKED, it.position)
                    vm.filterOn.value = BookingFilterEnum.NOT_BOOKED
                }
                3 -> {
                    animateTabLayout(vm.filterOn.value, BookingFilterEnum.HAS_MESSAGE, it.position)
                    vm.filterOn.value = BookingFilterEnum.HAS_MESSAGE
                }
            }
        })
    }

    /**
     * A null view is ignored; otherwise the event menu action runs with this dialog in the
     * lifecycle scope.
     */
    private fun handleEventMenu(view: View?) {
        view ?: return
        lifecycleScope.launch { EventMenuAction(view, this@EventBookingsOverviewDialog)() }
    }

    /**
     * Only EDIT and DELETE do anything here; every other option is ignored.
     */
    internal fun handleItemOption(option: SingleEventMenuOptions) {
        when (option) {
            SingleEventMenuOptions.EDIT -> openEditGroupEvent()
            SingleEventMenuOptions.DELETE -> confirmDeleteEvent()
            else -> {}
        }
    }

    /**
     * Asks for confirmation to delete the whole group, not a repeat. The answer comes back on
     * DELETE_REQUEST_KEY to handleDelete.
     */
    private fun confirmDeleteEvent() {
        viewLifecycleOwner.lifecycleScope.launch {
            EventDeleteDialog.show(
                owner = this@EventBookingsOverviewDialog,
                requestKey = DELETE_REQUEST_KEY,
                isRepeat = false,
                isGroup = true
            )
        }
    }

    /**
     * Waits for the first state to get the current details. The edit result returns through the
     * EventsCreateDialogFragment key to handleEdit.
     */
    private fun openEditGroupEvent() {
        viewLifecycleOwner.lifecycleScope.launch {
            EventsCreateDialogFragment.showBookingEdit(this@EventBookingsOverviewDialog,
                item = vm.state.first().details)
        }
    }

    /**
     * Posting waits until the current layout pass has finished, so the heights are up to date. At
     * the bottom it scrolls to the top; anywhere else it scrolls to the height of scrollLayout.
     */
    private fun scrollTopDownAction() {
        binding.scrollView.post {
            if (scrollViewStateInBottom.value)
                binding.scrollView.smoothScrollTo(0, 0)
            else binding.scrollView.smoothScrollTo(0, binding.scrollLayout.height)
        }
    }

    /**
     * The guard flag is set before the launch, so repeated calls, even those made before the
     * coroutine runs, launch applyScrollLayout only once. The lambda lets it read the current
     * safeBinding later instead of holding this binding.
     */
    internal fun setScrollLayout(binding: EventsDetailBookingsDialogFragmentBinding, isStaff: Boolean) {
        if (isStaffScrollLayoutSet) return

        isStaffScrollLayoutSet = true

        viewLifecycleOwner.lifecycleScope.launch { applyScrollLayout(isStaff, binding) { safeBinding } }
    }

    /**
     * Icons and colours are set only on the first call; visibility and counts refresh on every
     * emission.
     */
    internal fun handleStaffOverview(binding: EventsDetailBookingsDialogFragmentBinding, tabCounts: List<Int>) {
        if (!isStaffDetailsInit) {
            isStaffDetailsInit = true
            initStaffDetailsTabLayout()
        }

        binding.bookingsTabLayout.isVisible = true
        binding.bookingsTabHeader.isVisible = true
        updateTabCounts(tabCounts = tabCounts)
    }

    internal fun handleResponsible(
        binding: EventsDetailBookingsDialogFragmentBinding,
        eventResponsible: List<EventResponsible>
    ) {
        // Titles are sorted alphabetically and joined with ", ". The header label always shows,
        // but the responsibles row is hidden when the list is empty.
        val responsibleTitles = eventResponsible.map { it.title }.sorted()
        binding.bookingsHeaderLabel.isVisible = true
        binding.responsiblesText.text = responsibleTitles.joinToString(", ")
        binding.responsiblesLayout.isVisible = eventResponsible.isNotEmpty()
    }

    internal fun handleFileViews(
        binding: EventsDetailBookingsDialogFragmentBinding,
        files: List<FileJson>?,
    ) {
        // The count and the recycler share one rule: both are hidden for a null or empty list.
        binding.addedMediaCountTv.isVisible = !files.isNullOrEmpty()
        binding.addedMediaRecyclerView.isVisible = !files.isNullOrEmpty()
        binding.addedMediaCountTv.text = getString(R.string.parentheses_value,
            files.orEmpty().size.toString())
        // The adapter only receives non-empty lists. When files become empty, the old items stay
        // in the adapter, but the hidden view keeps them out of sight.
        if (!files.isNullOrEmpty())
            fileAdapter.submitList(files)
    }

    internal fun handleLocationView(
        binding: EventsDetailBookingsDialogFragmentBinding,
        location: LocationJson?,
    ) {
        // The card disappears for a null location. FREETEXT shows only the name and disables the
        // button behind a slashed icon. ADDRESS shows street, zip and city. COORDINATES puts the
        // coordinates in the street line and hides the zip/city group.
        binding.locationCardView.isVisible = location != null
        if (location == null) return
        when (location.type) {
            Location.Type.FREETEXT -> {
                binding.locationStreet.isVisible = false
                binding.zipCommaCityWidgetGroup.isVisible = false
                binding.locationName.text = location.name
                binding.locationButton.setImageDrawable(AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.location_dot_slash_solid
                ))
                binding.locationButton.isEnabled = false
            }
            Location.Type.ADDRESS -> {
                binding.locationStreet.isVisible = true
                binding.zipCommaCityWidgetGroup.isVisible = true
                binding.locationName.text = location.name
                binding.locationStreet.text = location.streetAddress
                binding.locationZip.text = location.zipCode
                binding.locationCity.text = location.city

                binding.locationButton.setImageDrawable(AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.location_dot_solid_green_forest
                ))
            }
            Location.Type.COORDINATES -> {
                binding.locationStreet.isVisible = true
                binding.zipCommaCityWidgetGroup.isVisible = false
                binding.locationName.text = location.name
                // For example, lat 12.5 and long 3.25 show as "12.5°, 3.25°".
                binding.locationStreet.text = "${location.lat}°, ${location.long}°"
                binding.locationButton.setImageDrawable(AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.location_dot_solid_green_forest
                ))
            }
        }
    }

    internal fun handleTopicContentViews(
        binding: EventsDetailBookingsDialogFragmentBinding,
        data: EventBookingDetailItem,
        translationState: TranslationState?,
    ) {
        // Header and content each hide when null or blank; translation may later replace their
        // text.
        binding.headerTv.text = data.topic
        binding.headerTv.isVisible = !data.topic.isNullOrBlank()

        binding.contentTv.text = data.content
        binding.contentTv.isVisible = !data.content.isNullOrBlank()

        // Translation runs after the raw text is set, so a translated or original text from
        // translationState replaces it.
        translationState?.let { t -> updateTranslationViews(t) }
    }

    internal fun handleTagView(
        binding: EventsDetailBookingsDialogFragmentBinding,
        tag: TagJson?,
    ) {
        // The tag view hides when there is no tag. The icon tint comes from tag.color, parsed by
        // Color.parseColor, or falls back to purple_children when the colour is null.
        binding.tagView.isVisible = tag != null
        tag?.let {
            binding.tagView.text = tag.name
            TextViewCompat.setCompoundDrawableTintList(binding.tagView, ColorStateList.valueOf(
                tag.color?.let { hex -> Color.parseColor(hex) } ?: getColor(R.color.purple_children)
            ))
        }
    }

    /**
     * Does nothing when no slot is selected. Comments count as not allowed when the details leave
     * allowComments null. The booking result returns to handleBooking.
     */
    private fun openBookingDialog() = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
        val timeSlot = vm.selectedTimeSlot.value ?: return@launch
        EventParentBookDialog.show(owner = this@EventBookingsOverviewDialog,
            userRole = vm.userRole.first(),
            timeSlot = timeSlot,
            allowComments = vm.state.first().details.allowComments ?: false)
    }

    /**
     * Reads the latest cached state without suspending. Nothing opens when there is no state yet
     * or no list of unbooked kids.
     */
    internal fun openBookForKidDialog(time: FreeTime) {
        vm.state.replayCache.firstOrNull()?.details?.bookingOverview?.kidsNotBooked
            ?.let { SelectNotBookedKidDialogFragment.show(this, time, it) }
    }

    /**
     * Same pattern as openBookForKidDialog, but it offers the free times for one kid. The
     * selection comes back to handleBookSelectionResponse.
     */
    internal fun openBookForTimeDialog(kid: KidNotBooked) {
        vm.state.replayCache.firstOrNull()?.details?.bookingOverview?.freeTimes
            ?.let { SelectFreeTimeDialogFragment.show(this, it, kid) }
    }

    /**
     * Opens the detail view for one booked meeting, built from this group id and the meeting's own
     * time id. Changes come back on DETAIL_REQUEST_KEY to handleDetailUpdates.
     */
    internal fun openDetailsForBooked(meeting: BookedMeeting) {
        EventsDetailDialogFragment.showWithFragment(
            fragment = this,
            event = EventListItemData.newInstance(
                groupId = vm.groupId,
                timeId = meeting.eventTimeId,
                type = EventType.BOOK_MEETING),
            destType = vm.destType,
            kidRelationId = vm.kidId,
            isEditUpdate = null,
            outResultKey = DETAIL_REQUEST_KEY
        )
    }

    /**
     * The comments dialog needs the current role, so it waits for userRole first. Its result
     * returns to handleComments.
     */
    internal fun openComments(bookedMessage: BookedMessage) {
        lifecycleScope.launch {
            EventBookingCommentsDialog.show(this@EventBookingsOverviewDialog,
                role = vm.userRole.first(),
                groupId = vm.groupId,
                comment = bookedMessage
            )
        }
    }

    /**
     * After showing the dialog, any stale result under its key is cleared and a fresh listener is
     * registered. A repeated alreadyBooked emission therefore replaces the listener instead of
     * piling up results.
     */
    private fun showAlreadyBookedDialog(alreadyBooked: AlreadyBooked) =
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            AlreadyBookedDialog.show(owner = this@EventBookingsOverviewDialog,
                role = vm.userRole.first(),
                alreadyBookedData = alreadyBooked
            )
            clearFragmentResult(AlreadyBookedDialog.REQUEST_KEY)
            setFragmentResultListener(AlreadyBookedDialog.REQUEST_KEY, alreadyBookedResultListener)
        }

    /**
     * Information only: the single button just closes the alert.
     */
    private fun showTriedToBookAlreadyBookedDialog() {
        AlertDialog.Builder(requireContext(), R.style.DeviceDialogTheme)
            .setTitle(R.string.events_meeting_already_booked_by_else_title)
            .setMessage(R.string.events_meeting_already_booked_by_else_message)
            .setNegativeButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /** fragment results **/

    fun handleBooking(key: String, args: Bundle) {
        // Reads the kid id, the id of the chosen time slot, the ids of the present user roles and
        // the message. Any key that is missing becomes null and is passed on as null.
        vm.bookMeeting(kidId = args.getString("EventParentBookDialog.TAGkid_id"),
            timeId = args.getParcelable<TimeSlotSelectable.TimeSlot>("EventParentBookDialog.TAGtime_slot")?.id,
            presentUserRoleIds = args.getStringArray("EventParentBookDialog.TAGselected_present_user_roles")?.toList(),
            message = args.getString("EventParentBookDialog.TAGmessage")
        )
    }

    /**
     * Acts only when the edit dialog says the list needs updating. It then reloads the details,
     * shows a green saved snack and forwards the group id with IS_EDITED = true under a separate
     * booking request key.
     */
    internal fun handleEdit(key: String, args: Bundle) {
        if (args.getBoolean("EventsCreateDialogFragment.TAGdoUpdateList")) {
            vm.reloadDetails()
            vm.snackbar.showSnack(
                SnackColor.Green,
                "${requireContext().getString(R.string.tyra_saved)} \uD83D\uDC4D"
            )
            setFragmentResult("EventBookingsFragmentbooking_request_key", bundleOf(
                EVENT_GROUP_ID to vm.groupId,
                IS_EDITED to true
            ))
        }
    }

    internal fun handleDelete(key: String, args: Bundle) {
        // Deletes only when the dialog reports a confirmed delete; a missing flag reads as false.
        if (args.getBoolean("EventDeleteDialogdelete"))
            vm.deleteGroupEvent()
    }

    internal fun handleComments(key: String, args: Bundle) {
        // Acts only when comments changed. A missing comment number becomes 0, and missing
        // parcelables become null.
        if (args.getBoolean("EventBookingCommentsDialog.TAGCOMMENTS_CHANGED")) {
            vm.updateMessageComments(
                fromMessage = BundleCompat.getParcelable(args, "EventBookingCommentsDialog.TAGCOMMENT",
                    BookedMessage::class.java),
                commentNumber = args.getInt("EventBookingCommentsDialog.TAGCOMMENT_NUMBER", 0),
                changedVisibleComment = BundleCompat.getParcelable(args, "EventBookingCommentsDialog.TAGNEW_VISIBLE_COMMENT",
                    EventComment::class.java),
            )
        }
    }

    internal fun handleBookSelectionResponse(key: String, args: Bundle) {
        // The kid and the time are each read first under this class's plain keys, then under the
        // SelectFreeTimeDialogFragment-prefixed keys. For example, a kid under
        // SELECTED_NOT_BOOKED_KID and a time under the prefixed key still pair up.
        val kid = args.getParcelable<KidNotBooked>(SELECTED_NOT_BOOKED_KID)
            ?: args.getParcelable<KidNotBooked>("SelectFreeTimeDialogFragment.TAGSELECTED_NOT_BOOKED_KID")
        val time = args.getParcelable<FreeTime>(SELECTED_FOR_TIME)
            ?: args.getParcelable<FreeTime>("SelectFreeTimeDialogFragment.TAGSELECTED_FOR_TIME")

        // The booking dialog opens only when both a kid and a time were found. The role comes from
        // the replay cache and may be null.
        if (kid != null && time != null)
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
                EventParentBookDialog.show(
                    owner = this@EventBookingsOverviewDialog,
                    userRole = vm.userRole.replayCache.firstOrNull(),
                    kid = kid,
                    time = time,
                    allowComments = vm.state.first().details.allowComments ?: false
                )
            }
    }

    internal fun handleDetailUpdates(key: String, args: Bundle) {
        // Only an update flag of true reloads; the rest of the bundle is handled by
        // DetailUpdatesAction.
        if (args.getBoolean("EventsDetailDialogFragment.TAGdoUpdateList")) {
            vm.reloadDetails()
            viewLifecycleOwner.lifecycleScope.launch { DetailUpdatesAction(args, this@EventBookingsOverviewDialog)() }
        }
    }

    internal fun openMediaItem(item: FileInterface) {
        // The edit id comes from a FileJson id, then a FileData id, then a new temporary UUID.
        val id = if (item is FileJson) item.id else null
        val uuid = if (item is FileData) item.id else null
        try {
            // The mime type picks the viewer: PDFs go to an external app, images to the gallery
            // activity, audio to the recorder in edit mode. Any exception becomes a red snack with
            // the error text.
            when (item.mimeType.asEventMimeTypes()) {
                is PDF -> openPdfInExternalViewer(item)
                is Image -> openMediaDisplay(item)
                is Audio -> EventsRecordAudioDialog.show(
                    owner = this@EventBookingsOverviewDialog,
                    editFile = EditFile(
                        origin = item as Parcelable,
                        id = id ?: uuid ?: generateTempUUID(),
                        uri = item.uri,
                        mediaType = item.mimeType,
                        edit = true
                    )
                )
            }
        } catch (e: Exception) {
            showSnackBar(createSnackData(requireContext(),
                snackColor = SnackColor.Red,
                message = ErrorUtils.getErrorMsg(requireContext(), null, e.message)
            ))
        }
    }

    private fun openMediaDisplay(item: FileInterface) = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
        // Only image files are included. With none, nothing opens.
        val list = vm.state.first().details.files
            ?.filter { it.mimeType is Image }
            ?.takeIf { it.isNotEmpty() } ?: return@launch

        val data = list.mapNotNull { media ->
            try {
                // A file whose display item throws while being built is dropped instead of failing
                // the whole gallery.
                MediaDisplayItem(media.file, media.file, false)
            } catch (e: Exception) {
                null
            }
        }.toCollection(ArrayList())

        // Staff status comes from the cached role and counts as false when no role has loaded yet.
        val isStaff = vm.userRole.replayCache.firstOrNull()?.isStaff ?: false

        // The start position is the index of the tapped item within the filtered image list.
        val intent = ImageActivity.createLaunchIntent(
            requireContext(),
            data,
            list.indexOf(item),
            isStaff,
            Action.BLOG,
            null)
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        startActivity(intent)
    }

    private fun openPdfInExternalViewer(file: FileInterface) {
        // A file without a URI gets a red snack instead of a chooser.
        file.uri?.let { uri ->
            Intent().apply {
                // The viewer gets read access to the URI and is kept out of the history stack.
                action = Intent.ACTION_VIEW
                setDataAndType(uri, "application/pdf")
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val chooser = Intent.createChooser(this, file.name)
                val user = ParseUser.getCurrentUser() as User
                // For multi-user accounts, AppController.stopRunning is called with
                // Seconds.SixtySeconds before the chooser opens.
                if (user.isMultiUser)
                    AppController.stopRunning(Seconds.SixtySeconds)
                requireContext().startActivity(chooser)
            }
        } ?: showSnackBar(createSnackData(requireContext(),
            snackColor = SnackColor.Red,
            message = getString(R.string.document_could_not_open_pdf_document)))
    }

    private fun openLocation() = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
        // Does nothing without a location. FREETEXT has no map target, so it only logs.
        val location = vm.state.first().details.location ?: return@launch
        when (location.type) {
            Location.Type.ADDRESS -> openAddressGoogleMaps(location)
            Location.Type.COORDINATES -> openCoordinatesGoogleMaps(location)
            Location.Type.FREETEXT -> { Timber.w("No action for location free text") }
        }
    }

    private fun openAddressGoogleMaps(location: LocationJson) {
        val address = location.streetAddress
        val zipCode = location.zipCode
        val city = location.city

        // Territory comes from the cached role and falls back to SWEDEN when unknown. NONE uses
        // the same start point as SWEDEN.
        val territory = vm.userRole.replayCache.firstOrNull()?.schoolSubClass?.territoryEnum
            ?: Territory.SWEDEN

        val locationStart = when (territory) {
            Territory.SWEDEN -> "geo:59.334591,18.063240"
            Territory.SPAIN -> "geo:40.416775,-3.703790"
            Territory.NORWAY -> "geo:59.911491,10.757933"
            Territory.NONE -> "geo:59.334591,18.063240"
        }

        // The query joins street, zip and city with ", " after a per-territory geo start point;
        // Kotlin string templates write a null field as the text "null".
        val addressParams = "?q=$address, $zipCode, $city"

        val addressUri = Uri.parse(locationStart + addressParams)

        try {
            Intent(Intent.ACTION_VIEW, addressUri).apply {
                // Google Maps is preferred. When it can't resolve the intent, a browser selector
                // is opened with the same geo URI. Any launch failure shows the missing-address
                // snack.
                setPackage("com.google.android.apps.maps")
                if (resolveActivity(requireContext().packageManager) != null) {
                    startActivity(this)
                } else {
                    val intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER).apply {
                        data = addressUri
                    }
                    startActivity(intent)
                }
            }
        } catch (e: Exception) {
            showSnackBar(createSnackData(requireContext(),
                snackColor = SnackColor.Red,
                message = getString(R.string.ss12k_missing_address)
            ))
        }
    }

    private fun openCoordinatesGoogleMaps(location: LocationJson) {
        // Uses geoPoint, not the lat/long fields shown in the card. A null geoPoint shows the
        // missing-address snack.
        location.geoPoint?.let {
            val coordinatesUri = "http://maps.google.com/maps?q=loc:${it.latitude},${it.longitude}"

            Intent(Intent.ACTION_VIEW, Uri.parse(coordinatesUri)).apply {
                setPackage("com.google.android.apps.maps")
                if (resolveActivity(requireContext().packageManager) != null) {
                    try {
                        startActivity(this)
                    } catch (e: Exception) {
                        showSnackBar(createSnackData(requireContext(),
                            snackColor = SnackColor.Red,
                            message = getString(R.string.ss12k_missing_address)
                        ))
                    }
                } else {
                    // Without the Maps app, an https Google Maps web URL opens in the browser
                    // instead of the http URL meant for the app.
                    val webMapsUri = "https://www.google.com/maps?q=${it.latitude},${it.longitude}"
                    val intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN,
                        Intent.CATEGORY_APP_BROWSER).apply {
                        data = Uri.parse(webMapsUri)
                    }
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        showSnackBar(createSnackData(requireContext(),
                            snackColor = SnackColor.Red,
                            message = getString(R.string.ss12k_missing_address)
                        ))
                    }
                }
            }
        } ?: showSnackBar(createSnackData(requireContext(),
            snackColor = SnackColor.Red,
            message = getString(R.string.ss12k_missing_address)
        ))
    }

    private fun updateTranslationViews(translationState: TranslationState) {
        // When translation isn't possible, the button hides and the untranslated text from
        // handleTopicContentViews stays.
        if (!translationState.canTranslate) {
            binding.translateButton.isVisible = false
            return
        }
        binding.translateButton.setText(
            if (translationState.translated)
                R.string.label_show_original_language
            else R.string.label_translate)
        binding.translateButton.isVisible = true
        binding.translationIcon.isVisible = translationState.translated
        // Text index 0 is the header and index 1 the content, in either the translated or the
        // original language.
        binding.headerTv.text = translationState.getText(0)
        binding.contentTv.text = translationState.getText(1)
    }

    private fun updateTabCounts(tabCounts: List<Int>) {
        // Count i goes into tab i, so the list must hold no more entries than there are tabs.
        tabCounts.forEachIndexed { index, count ->
            tabItems[index].count.text = count.toString()
        }
    }

    private fun animateTabLayout(from: BookingFilterEnum, to: BookingFilterEnum, position: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            // The indicator colour changes after 350 ms, the same length as the icon and text
            // animators, so it lands when they finish.
            delay(350)
            safeBinding?.bookingsTabLayout?.setSelectedTabIndicatorColor(indicatorColor(to))
        }

        // The old tab's icon fades from its filter colour to the unselected grey and its text to
        // the unselected colour; the new tab does the reverse.
        tabItems[indicatorIndex(from)].apply {
            iconColorAnimator(this, from)
            textColorAnimator(this, false)
        }
        tabItems[indicatorIndex(to)].apply {
            iconColorAnimator(this, to = to)
            textColorAnimator(this, true)
        }
    }

    private fun iconColorAnimator(
        tabBinding: TabIconTextBinding,
        from: BookingFilterEnum? = null,
        to: BookingFilterEnum? = null,
    ) {
        // A null end of the range resolves to the unselected grey through indicatorColor, which
        // gives a fade-out or a fade-in.
        ValueAnimator.ofObject(ArgbEvaluator(), indicatorColor(from), indicatorColor(to)).apply {
            duration = 350
            addUpdateListener {
                tabBinding.icon.imageTintList = ColorStateList.valueOf(animatedValue as Int)
            }
        }.also(ValueAnimator::start)
    }

    private fun textColorAnimator(
        tabBinding: TabIconTextBinding,
        to: Boolean,
    ) {
        // With to = true the text goes from grey_155 to grey_80; with false it goes from grey_80
        // to grey_155.
        ValueAnimator.ofObject(ArgbEvaluator(),
            fromTextColor.takeIf { to } ?: toTextColor,
            fromTextColor.takeIf { !to } ?: toTextColor
        ).apply {
            duration = 350
            addUpdateListener {
                tabBinding.label.setTextColor(animatedValue as Int)
                tabBinding.count.setTextColor(animatedValue as Int)
            }
        }.also(ValueAnimator::start)
    }

    /**
     * Each filter has its own accent colour; null falls back to the unselected grey.
     */
    private fun indicatorColor(filterEnum: BookingFilterEnum? = null) =
        when (filterEnum) {
            BookingFilterEnum.BOOKED -> requireContext().getColorCompat(R.color.green_forrest)
            BookingFilterEnum.AVAILABLE_TIMES -> requireContext().getColorCompat(R.color.blue_dark)
            BookingFilterEnum.CANCELED -> requireContext().getColorCompat(R.color.red_light)
            BookingFilterEnum.NOT_BOOKED -> requireContext().getColorCompat(R.color.purple_children)
            BookingFilterEnum.HAS_MESSAGE -> requireContext().getColorCompat(R.color.grey_120)
            else -> fromTextColor
        }

    private fun indicatorIndex(filterEnum: BookingFilterEnum) =
        when (filterEnum) {
            BookingFilterEnum.BOOKED -> 0
            BookingFilterEnum.AVAILABLE_TIMES -> 1
            // CANCELED has no tab, so it has no real position and maps to -1.
            BookingFilterEnum.CANCELED -> -1
            BookingFilterEnum.NOT_BOOKED -> 2
            BookingFilterEnum.HAS_MESSAGE -> 3
        }

    private fun initStaffDetailsTabLayout() {
        // The first tab keeps its layout colours as the default selection. Tabs 1 to 3 start in
        // the unselected grey. Every count shows two spaces until updateTabCounts fills in
        // numbers.
        tabItems[0].apply {
            label.text = null
            icon.setImageResource(R.drawable.check_circle_green_forrest_solid)
            count.text = "  "
        }
        tabItems[1].apply {
            label.text = null
            label.setTextColor(fromTextColor)
            icon.setImageResource(R.drawable.circle_calendar_solid)
            icon.imageTintList = ColorStateList.valueOf(fromTextColor)
            count.text = "  "
            count.setTextColor(fromTextColor)
        }
        tabItems[2].apply {
            label.text = null
            label.setTextColor(fromTextColor)
            icon.setImageResource(R.drawable.circle_exclamation_purple_solid)
            icon.imageTintList = ColorStateList.valueOf(fromTextColor)
            count.text = "  "
            count.setTextColor(fromTextColor)
        }
        tabItems[3].apply {
            label.text = null
            label.setTextColor(fromTextColor)
            icon.setImageResource(R.drawable.circle_comment_solid)
            icon.imageTintList = ColorStateList.valueOf(fromTextColor)
            count.text = "  "
            count.setTextColor(fromTextColor)
        }
    }

    /**
     * Most keys are TAG plus a suffix, so they don't collide with other dialogs' keys in the same
     * fragment manager.
     */
    companion object {
        const val TAG = "EventBookingsOverviewDialog.TAG"
        const val REQUEST_KEY = "$TAG" + "requestKey"
        const val DELETE_REQUEST_KEY = "$TAG" + "delete_request_key"
        const val SELECTED_NOT_BOOKED_KID = "SELECTED_NOT_BOOKED_KID"
        const val SELECTED_FOR_TIME = "SELECTED_FOR_TIME"

        private const val EVENT = "$TAG" + "event"
        const val EVENT_GROUP_ID = "$TAG" + "event_group_id"
        private const val DEST_TYPE = "$TAG" + "dest_type"
        private const val KID_ID = "$TAG" + "kid_id"

        const val EVENT_TIME_ID = "$TAG" + "event_time_id"
        const val IS_EDITED = "$TAG" + "is_edited"

        private val DETAIL_REQUEST_KEY = "$TAG" + "detailRequestKey"

        fun newInstance(
            event: EventBookingItem?,
            eventGroupId: String?,
            destType: DestType? = null,
            kidId: String? = null,
            requestKey: String
        ) = EventBookingsOverviewDialog().apply {
            // Everything the view model later reads is packed into the arguments Bundle here, so
            // it survives recreation of the fragment.
            arguments = bundleOf(
                REQUEST_KEY to requestKey,
                EVENT to event,
                EVENT_GROUP_ID to eventGroupId,
                DEST_TYPE to destType,
                KID_ID to kidId
            )
        }

        fun show(
            owner: Fragment,
            requestKey: String = REQUEST_KEY,
            event: EventBookingItem?,
            eventGroupId: String?,
            destType: DestType?,
            kidId: String?,
        ) = newInstance(
            event = event,
            eventGroupId = eventGroupId,
            destType = destType,
            kidId = kidId,
            requestKey = requestKey
        ).also { it.show(owner.parentFragmentManager, TAG) }

        /**
         * Called from an activity with an id that may carry a "$". Only the part before the first
         * "$" is used as the group id, so "g1$t2" becomes "g1".
         */
        @JvmStatic
        fun show(
            owner: FragmentActivity,
            id: String,
            destType: DestType?,
            kidId: String?,
            requestKey: String = REQUEST_KEY
        ) = newInstance(
            event = null,
            eventGroupId = if (id.contains("$")) id.split("$").first() else id,
            destType = destType,
            kidId = kidId,
            requestKey = requestKey
        ).also { it.show(owner.supportFragmentManager, TAG) }

        @JvmStatic
        fun show(
            owner: FragmentActivity,
            id: String,
            destType: DestType?,
            kidId: String?
        ) = show(owner, id, destType, kidId, REQUEST_KEY)

    }

}
