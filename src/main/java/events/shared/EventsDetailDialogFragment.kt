/*
 * Shows one calendar event as a full-height bottom sheet and passes the user's choices on to the
 * view model. The companion show functions pack the event and options into arguments, and lazy
 * delegates read them back. onViewCreated sizes the sheet, starts collecting view-model flows only
 * while the fragment is RESUMED, and wires the buttons. Buttons either launch action objects in
 * the view's lifecycle scope or open child dialogs; those dialogs answer with fragment results
 * that reach the handle* methods, which call the view model. Deletion, edits and closing set
 * view-model flags first, so that onDismiss can post them under requestKey to whoever opened the
 * sheet.
 */
package events.shared

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.CalendarContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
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
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import enums.Audio
import enums.Image
import enums.PDF
import enums.asEventMimeTypes
import events.models.BookingStatus
import events.models.EventComment
import events.models.EventDetailsData
import events.models.EventFor
import events.models.EventListItemData
import events.models.EventType
import events.models.FreeTime
import events.models.SingleEventMenuOptions
import events.models.TranslationState
import events.screens.bookings.dialogs.EventBookingsOverviewDialog
import events.screens.bookings.dialogs.EventParentBookDialog
import events.screens.bookings.dialogs.EventParentUnBookDialog
import events.screens.overview.no_response_add_children.EventsOverviewNoResponseAddChildrenFragment
import events.screens.overview.requires_response.EventsOverviewRequiresResponseFragment
import events.screens.type_info_important_meeting_and_activity.RequiresResponseConfirmationDialog
import events.screens.type_info_important_meeting_and_activity.create.EventsCreateDialogFragment
import events.shared.comments.EventsCommentsAdapter
import events.shared.comments.WriteCommentDialog
import events.shared.filter.EventsFilterModel
import events.shared.media.EditFile
import events.shared.media.EventsRecordAudioDialog
import events.shared.media.FileItemAdapter
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import model.DestType
import model.FileInterface
import model.FileJson
import model.Location
import model.LocationJson
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsDetailDialogFragmentBinding
import util.SnackColor
import util.collectOnLifeCycle
import util.createSnackData
import util.generateTempUUID
import util.getDp
import util.openDropDownMenu
import util.openFragment
import util.setHeightPercent
import util.setProfileImage
import util.setUpSnackBar
import util.showSnackBar

/**
 * Detail view of one event of the calendar: content, time, place, files, responses, bookings and
 * comments. Opened from the calendar list, a notice/push or the staff booking overview. When it
 * closes it reports back under its request key whether the list needs an update or the event was
 * deleted.
 */
class EventsDetailDialogFragment : ViewBindingBottomSheetDialogFragment<EventsDetailDialogFragmentBinding>() {

    /**
     * Read on first access from the EVENT argument through EventListItemExtraProvider, with null
     * passed as its fallback. The same object is handed to the create dialog, used to refresh
     * details after an edit, and returned in the dismiss result.
     */
    val eventBundled: EventListItemData by lazy(EventListItemExtraProvider(this, EVENT, null))
    /**
     * The key the dismiss result is posted under. It comes from OUT_RESULT_KEY, with REQUEST_KEY
     * passed as the fallback; show always stores REQUEST_KEY, while showWithFragment lets the
     * caller choose.
     */
    private val requestKey: String by lazy(StringExtraProvider(this, OUT_RESULT_KEY, REQUEST_KEY))
    /**
     * Built on first access; every observer, action and result handler in this class goes through
     * this single instance.
     */
    val vm: EventDetailViewModel by lazy(EventDetailViewModelProvider(this))

    /**
     * True only when opened through show (a notice or push). A missing argument reads as false. It
     * changes nothing here except which menu options getDetailEventList returns.
     */
    private val fromPushOrNotice: Boolean
        get() = arguments?.getBoolean(FROM_PUSH_OR_NOTICE) ?: false

    /**
     * The first access also attaches the adapter and a horizontal layout manager to the media
     * list, so it must not happen before the binding exists or after the view is gone.
     */
    internal val fileAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        FileItemAdapter(MediaItemReference(this)).also {
            binding.addedMediaRecyclerView.adapter = it
            binding.addedMediaRecyclerView.layoutManager = LinearLayoutManager(
                requireContext(), LinearLayoutManager.HORIZONTAL, false
            )
        }
    }

    /**
     * isAdmin is read once, on first access, from the role's replay cache. If no role has been
     * emitted by then, the adapter is built as non-admin and keeps that for its lifetime, because
     * the lazy value is never recomputed.
     */
    internal val commentsAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        EventsCommentsAdapter(
            isAdmin = vm.userRole.replayCache.firstOrNull()?.isStaff ?: false,
            menuCallback = CommentDialogReference(this)
        ).also {
            binding.commentsRecyclerView.adapter = it
            binding.commentsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        }
    }

    /**
     * The sheet behavior belongs to the binding root's parent, which exists only once the view
     * sits inside the dialog, so it is first touched in onViewCreated.
     */
    private val behavior by lazy { BottomSheetBehavior.from(binding.root.parent as View) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is created, for it to take
        // effect.
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialogSketchStyle)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding must be set here, before onViewCreated; all the binding-based lazies and
        // view updates depend on it.
        setSafeBinding(EventsDetailDialogFragmentBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet takes 90% of the height on tablets and 98% elsewhere.
        view.setHeightPercent(if (requireContext().resources.getBoolean(R.bool.isTablet)) 0.9 else 0.98)
        // Dragging is turned off and the sheet opens fully expanded, so it closes only through the
        // close button or cancelling (isCancelable is true), and never by a swipe.
        behavior.isDraggable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        if (requireContext().resources.getBoolean(R.bool.isTablet))
            // On tablets the sheet is also capped at 600dp wide, so it does not stretch across the
            // screen.
            behavior.maxWidth = 600.getDp()

        initObservers()
        initListeners()
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackBar, true)

        // Every view-model flow is collected only while RESUMED, so updates that arrive while a
        // child dialog or another screen pauses this fragment are applied on return. Detail items
        // go through DetailsCollector.
        vm.item.collectOnLifeCycle(this, Lifecycle.State.RESUMED, DetailsCollector(this))

        vm.isLoading.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            binding.progressBar.isVisible = it
        }

        vm.translationState.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            updateTranslationViews(it)
        }

        // A true value closes the sheet, and onDismiss then posts the result to the opener.
        vm.dismissDialog.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            if (it) dismiss()
        }

        // Stale results are cleared first so an earlier answer is not delivered again.
        clearFragmentResult(WriteCommentDialog.REQUEST_KEY)
        clearFragmentResult(DELETE_REQUEST_KEY)
        clearFragmentResult(RequiresResponseConfirmationDialog.REQUEST_KEY)
        clearFragmentResult(EventParentUnBookDialog.REQUEST_KEY)
        clearFragmentResult(EventParentBookDialog.REQUEST_KEY)
        clearFragmentResult(SelectFreeTimeDialogFragment.REQUEST_KEY)
        clearFragmentResult(EventsCreateDialogFragment.REQUEST_KEY)

        // Fragment.setFragmentResultListener registers on the parent fragment manager with this
        // fragment as lifecycle owner, so child dialogs must post to that same manager. Results
        // are delivered once the fragment is at least STARTED. Registering again on a later view
        // replaces the earlier listener for the same key.
        setFragmentResultListener(WriteCommentDialog.REQUEST_KEY, HandleWrittenCommentReference(this))
        setFragmentResultListener(DELETE_REQUEST_KEY, HandleDeleteResponseReference(this))
        setFragmentResultListener(RequiresResponseConfirmationDialog.REQUEST_KEY, HandleResponseConfirmationReference(this))
        setFragmentResultListener(EventParentUnBookDialog.REQUEST_KEY, HandleUnbookingReference(this))
        setFragmentResultListener(EventParentBookDialog.REQUEST_KEY, HandleUpdateBookingReference(this))
        setFragmentResultListener(SelectFreeTimeDialogFragment.REQUEST_KEY, HandleRebookTimeSelectReference(this))
        setFragmentResultListener(EventsCreateDialogFragment.REQUEST_KEY, HandleResponseCreateDialogReference(this))
    }

    private fun initListeners() {
        binding.closeButton.setOnClickListener { dismiss() }

        binding.translateButton.setOnClickListener {
            // The label switches to a "translating" text right away; updateTranslationViews
            // overwrites it once the view model emits a new translation state.
            binding.translateButton.setText(R.string.label_translating)
            vm.updateTranslation()
        }

        binding.locationButton.setOnClickListener { openLocation() }

        binding.menuButton.setOnClickListener { openEventMenu(it) }

        binding.attendingButton.setOnClickListener {
            // All three response buttons run the same ResponseConfirmAction. It is launched in the
            // view's lifecycle scope, which cancels it if the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch { ResponseConfirmAction(this@EventsDetailDialogFragment).run() }
        }
        binding.notAttendingButton.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch { ResponseConfirmAction(this@EventsDetailDialogFragment).run() }
        }
        binding.editAttendingAnswerButton.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch { ResponseConfirmAction(this@EventsDetailDialogFragment).run() }
        }

        binding.changeButton.setOnClickListener {
            // Changing a booking and editing the attendees share one BookAction.
            viewLifecycleOwner.lifecycleScope.launch { BookAction(this@EventsDetailDialogFragment).run() }
        }
        binding.editAttendeesButton.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch { BookAction(this@EventsDetailDialogFragment).run() }
        }
        binding.rebookButton.setOnClickListener {
            // If a chosen time is posted under SelectFreeTimeDialogFragment.REQUEST_KEY, it
            // arrives in handleRebookTimeSelect.
            viewLifecycleOwner.lifecycleScope.launch { LoadFreeTimesAction(this@EventsDetailDialogFragment).invoke() }
        }
        binding.unbookButton.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch { UnBookAction(this@EventsDetailDialogFragment).run() }
        }

        binding.overviewButton.setOnClickListener { openOverview() }

        // A null comment means a new comment: the write dialog opens straight away and no
        // edit/delete menu is shown.
        binding.commentButton.setOnClickListener { showWriteCommentDialog(it, null) }
        binding.commentButtonInternal.setOnClickListener { showWriteCommentDialog(it, null) }
    }

    /** Views. */

    fun updateViews(data: EventDetailsData) {
        // The role is read from the replay cache without waiting. Before the first role emission
        // it is null, and the user is treated as non-staff.
        val role = vm.userRole.replayCache.firstOrNull()
        val isStaff = role?.isStaff ?: false

        binding.headerTv.text = data.topic
        // Blank header and content are hidden. A later translation state may replace these texts.
        binding.headerTv.isVisible = !data.topic.isNullOrBlank()
        binding.contentTv.text = data.content
        binding.contentTv.isVisible = !data.content.isNullOrBlank()

        // Date block: weekday, day of month and month of the event.
        val locale = Locale.getDefault()
        // Weekday and month use short names in the device's default locale; the day of month is
        // plain digits.
        binding.dayTv.text = data.eventDate.dayOfWeek.getDisplayName(TextStyle.SHORT, locale)
        binding.dateTv.text = data.eventDate.dayOfMonth.toString()
        binding.monthTv.text = data.eventDate.month.getDisplayName(TextStyle.SHORT, locale)

        // Only the first time entry is shown. Without a start time the whole time row is hidden,
        // and formatTimeSpan returns an empty string.
        val time = data.times?.firstOrNull()
        binding.eventTimeContainer.isVisible = time?.startTime != null
        binding.eventTimeTv.text = formatTimeSpan(time?.startTime, time?.endTime)

        // Booked meeting: the child the meeting is booked for.
        val isBooking = data.type == EventType.BOOK_MEETING
        // For a BOOK_MEETING event, the child row needs a kid name. The change buttons need a
        // non-blank bookingStatus, and the attendee edit button needs at least one present
        // guardian.
        binding.bookingChildContainer.isVisible = isBooking && data.kidName != null
        if (isBooking) {
            binding.bookingChildName.text = data.kidName
            binding.bookingChildImage.setProfileImage(data.kidImageUrl)
            binding.bookingEventTime.text = formatTimeSpan(time?.startTime, time?.endTime)
        }
        binding.changeButtonsContainer.isVisible = isBooking && !data.bookingStatus.isNullOrBlank()
        binding.editAttendeesButton.isVisible = isBooking && !data.presentGuardians.isNullOrEmpty()

        updateResponseViews(data, isStaff)

        // Staff see the overview of responses, reads or bookings.
        binding.overviewButton.isVisible = isStaff

        // Responsibles and present guardians.
        val responsible = data.eventResponsible.orEmpty()
        binding.responsibleHeaderTv.isVisible = responsible.isNotEmpty()
        binding.responsibleLabelTv.isVisible = responsible.isNotEmpty()
        // Names are joined with ", ". An empty list gives an empty text, and both the label and
        // its header are hidden.
        binding.responsibleLabelTv.text = responsible.joinToString(", ", transform = ResponsibleLabelTitle)
        val present = data.presentGuardians.orEmpty()
        binding.presentHeaderTv.isVisible = present.isNotEmpty()
        binding.presentLabelTv.isVisible = present.isNotEmpty()
        binding.presentLabelTv.text = present.joinToString(", ", transform = PresentLabelTitle)

        // Publisher.
        binding.postedByContainer.isVisible = data.publisherName != null
        binding.postedByNameTv.text = data.publisherName
        // The publisher image is set even when the container is hidden because publisherName is
        // null.
        binding.postedByImage.setProfileImage(data.publisherImage)
        // Formatted in the device's time zone with the locale's short date-time style. A null
        // publishDate leaves the text null.
        binding.postedAtTimeTv.text = data.publishDate?.format(
            DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT).withZone(ZoneId.systemDefault())
        )

        // Files.
        val files = data.files.orEmpty()
        binding.addedMediaCountTv.isVisible = files.isNotEmpty()
        binding.addedMediaRecyclerView.isVisible = files.isNotEmpty()
        // The count is filled into the parentheses_value string, e.g. 3 files give that resource
        // with "3". The text is set even when the count view is hidden.
        binding.addedMediaCountTv.text = getString(R.string.parentheses_value, files.size.toString())

        // Tag.
        val tag = data.tags?.firstOrNull()
        binding.tagView.isVisible = tag != null
        binding.noTagTv.isVisible = tag == null
        // Only the first tag is shown. Its color string goes through Color.parseColor; without a
        // color, the tint falls back to purple_children.
        tag?.let {
            binding.tagView.text = it.name
            TextViewCompat.setCompoundDrawableTintList(binding.tagView, ColorStateList.valueOf(
                it.color?.let { hex -> Color.parseColor(hex) } ?: requireContext().getColor(R.color.purple_children)
            ))
        }

        handleLocationView(data.location)

        // Comments.
        val comments = data.comments.orEmpty()
        // A null allowComments counts as allowed here. The rebook dialog in handleRebookTimeSelect
        // uses false for the same null.
        val allowComments = data.allowComments ?: true
        binding.commentsContainer.isVisible = allowComments
        binding.commentButton.isVisible = allowComments
        // The list is shown only when comments exist, but the count header is always filled, e.g.
        // "(0)"-style for none.
        binding.commentsRecyclerView.isVisible = comments.isNotEmpty()
        binding.commentsCountHeaderTv.text = getString(R.string.parentheses_value, comments.size.toString())
    }

    private fun updateResponseViews(data: EventDetailsData, isStaff: Boolean) {
        // Only events that ask for an answer and are not meeting bookings have these buttons.
        val requiresResponse = !isStaff && !data.bookingStatus.isNullOrBlank() && data.type != EventType.BOOK_MEETING
        // bookingStatus is a string compared with the enum values. Example: a non-staff user, a
        // non-booking event and a NOT_REPLIED status show the attend/decline buttons and hide the
        // status and edit button. An ATTENDING status hides the buttons and shows events_attending
        // with the edit button.
        val notReplied = data.bookingStatus == BookingStatus.NOT_REPLIED.value
        binding.attendingButton.isVisible = requiresResponse && notReplied
        binding.notAttendingButton.isVisible = requiresResponse && notReplied
        binding.attendingStatusTv.isVisible = requiresResponse && !notReplied
        binding.editAttendingAnswerButton.isVisible = requiresResponse && !notReplied
        // Any other or null status shows the not-responded text. The text is set even when the
        // status view is hidden.
        binding.attendingStatusTv.text = when (data.bookingStatus) {
            BookingStatus.ATTENDING.value -> getString(R.string.events_attending)
            BookingStatus.NOT_ATTENDING.value -> getString(R.string.events_declined)
            BookingStatus.FULLY_BOOKED.value -> getString(R.string.the_meeting_is_fully_booked)
            else -> getString(R.string.events_not_responded)
        }
        val message = data.ownParticipantsData?.message
        // The user's own message is shown only where answer buttons apply and the message is not
        // blank.
        binding.attendingMessageTv.isVisible = requiresResponse && !message.isNullOrBlank()
        binding.attendingMessageTv.text = message
    }

    /**
     * Shown only to staff and only when a summary exists. On a null summary it returns early,
     * leaving the old counts in the now hidden container.
     */
    fun updateStatusCounts(data: EventDetailsData) {
        val summary = data.statusSummary
        val isStaff = vm.userRole.replayCache.firstOrNull()?.isStaff ?: false
        binding.statusRequiredIconsContainer.isVisible = summary != null && isStaff
        summary ?: return
        binding.acceptedIcon.text = summary.attending.toString()
        binding.declinedIcon.text = summary.notAttending.toString()
        binding.notRepliedIcon.text = summary.notReplied.toString()
        binding.hasCommentIcon.text = summary.messages.toString()
    }

    private fun formatTimeSpan(start: LocalTime?, end: LocalTime?): String {
        // The locale's short time style is used. Example: start 09:00 and end 10:30 give "09:00 -
        // 10:30" (or "9:00 AM - 10:30 AM" in a 12-hour locale). No end gives the start alone, and
        // no start gives "".
        val formatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        start ?: return ""
        return if (end == null) start.format(formatter) else "${start.format(formatter)} - ${end.format(formatter)}"
    }

    private fun handleLocationView(location: LocationJson?) {
        binding.locationCard.isVisible = location != null
        // The when covers all three location types. Each branch sets the visibility of the street
        // and zip/city rows itself, so a reused view never keeps rows from an earlier type.
        if (location == null) return
        binding.locationName.text = location.name
        when (location.type) {
            // A free-text place shows only its name. The map button is disabled and shows the
            // slashed icon, and openLocation also does nothing for this type.
            Location.Type.FREETEXT -> {
                binding.locationStreet.isVisible = false
                binding.zipCommaCityWidgetGroup.isVisible = false
                binding.locationButton.setImageDrawable(AppCompatResources.getDrawable(
                    requireContext(), R.drawable.location_dot_slash_solid
                ))
                binding.locationButton.isEnabled = false
            }
            Location.Type.ADDRESS -> {
                binding.locationStreet.isVisible = true
                binding.zipCommaCityWidgetGroup.isVisible = true
                binding.locationStreet.text = location.streetAddress
                binding.locationZip.text = location.zipCode
                binding.locationCity.text = location.city
                binding.locationButton.setImageDrawable(AppCompatResources.getDrawable(
                    requireContext(), R.drawable.location_dot_solid_green_forest
                ))
                binding.locationButton.isEnabled = true
            }
            Location.Type.COORDINATES -> {
                binding.locationStreet.isVisible = true
                binding.zipCommaCityWidgetGroup.isVisible = false
                // Coordinates are shown from lat and long in the street row. openLocation instead
                // builds its URI from geoPoint.
                binding.locationStreet.text = "${location.lat}°, ${location.long}°"
                binding.locationButton.setImageDrawable(AppCompatResources.getDrawable(
                    requireContext(), R.drawable.location_dot_solid_green_forest
                ))
                binding.locationButton.isEnabled = true
            }
        }
    }

    private fun updateTranslationViews(translationState: TranslationState) {
        // When translation is not possible, the button is hidden and the header and content keep
        // the texts set by updateViews.
        if (!translationState.canTranslate) {
            binding.translateButton.isVisible = false
            return
        }
        binding.translateButton.setText(
            if (translationState.translated) R.string.label_show_original_language
            else R.string.label_translate
        )
        binding.translateButton.isVisible = true
        binding.translationIcon.isVisible = translationState.translated
        // Index 0 of the translation state fills the header and index 1 fills the content.
        binding.headerTv.text = translationState.getText(0)
        binding.contentTv.text = translationState.getText(1)
    }

    /** Actions. */

    private fun openEventMenu(view: View) {
        // The menu does nothing until both the event and a role are available. The same items list
        // goes to the listener, so the shown labels and the options stay in the same order.
        val event = vm.item.value ?: return
        val role = vm.userRole.replayCache.firstOrNull() ?: return
        val items = SingleEventMenuOptions.getDetailEventList(event, role, fromPushOrNotice)
        view.openDropDownMenu(items.map { getString(it.textRes) }, actionCallback = ItemOptionClickListener(this, event, items))
    }

    fun handleItemOption(event: EventDetailsData, option: SingleEventMenuOptions) {
        when (option) {
            // Edit and copy both open the create dialog with the chosen option. Its answer returns
            // under EventsCreateDialogFragment.REQUEST_KEY to handleResponseCreateDialog.
            SingleEventMenuOptions.EDIT, SingleEventMenuOptions.COPY ->
                EventsCreateDialogFragment.show(this, null, eventBundled, event, option)
            SingleEventMenuOptions.ADD_TO_CALENDAR -> addToCalendar(event)
            SingleEventMenuOptions.MARK_AS_UNREAD -> vm.markAsUnread(event)
            // The delete dialog answers under DELETE_REQUEST_KEY to handleDeleteResponse. isRepeat
            // lets the answer include FUTURE_REPEATS for recurring events.
            SingleEventMenuOptions.DELETE -> EventDeleteDialog.show(
                owner = this,
                requestKey = DELETE_REQUEST_KEY,
                isRepeat = event.isRecurring,
            )
        }
    }

    private fun addToCalendar(event: EventDetailsData) {
        // Only the first time entry is used. Example: an event on date D at 10:00–11:00 with no
        // stop date gives D 10:00 to D 11:00. With no time at all, begin and end are both D at
        // midnight and the all-day flag is true. Times are converted to epoch millis in the
        // device's zone.
        val time = event.times?.firstOrNull()
        val zone = ZoneId.systemDefault()
        val startDate = time?.startDate ?: event.eventDate
        val stopDate = time?.stopDate ?: event.stopDate ?: startDate
        val start = startDate.atTime(time?.startTime ?: LocalTime.MIN).atZone(zone)
        val end = stopDate.atTime(time?.endTime ?: time?.startTime ?: LocalTime.MIN).atZone(zone)
        try {
            val intent = Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.toInstant().toEpochMilli())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.toInstant().toEpochMilli())
                .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, time?.startTime == null)
                .putExtra(CalendarContract.Events.TITLE, event.topic)
                .putExtra(CalendarContract.Events.DESCRIPTION, event.content)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, event.location?.name)
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // ActivityNotFoundException means no app handles calendar inserts; the user gets the
            // generic error snackbar.
            vm.snackBar.showError()
        }
    }

    private fun openOverview() {
        // Main.immediate runs the block at once when already on the main thread. Booked meetings
        // open the bookings dialog by group id, events with an eventFor open the response
        // overview, and all others open the no-response overview.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            val event = vm.item.value ?: return@launch
            when {
                event.type == EventType.BOOK_MEETING -> EventBookingsOverviewDialog.show(
                    owner = this@EventsDetailDialogFragment,
                    event = null,
                    eventGroupId = event.eventGroupInfoId,
                    destType = vm.destType,
                    kidId = vm.kidId,
                )
                event.eventFor != null -> openFragment(
                    EventsOverviewRequiresResponseFragment.getFragmentFactory(event, vm.destType)
                )
                else -> openFragment(
                    EventsOverviewNoResponseAddChildrenFragment.getFragmentFactory(event, vm.destType)
                )
            }
        }
    }

    private fun openLocation() {
        val location = vm.item.value?.location ?: return
        val uri = when (location.type) {
            // Missing address parts are dropped before joining. Example: street "Main St 1", no
            // zip and city "Lund" give q="Main St 1, Lund", URI-encoded, with 0,0 letting the map
            // app search by text.
            Location.Type.ADDRESS -> Uri.parse("geo:0,0?q=" + Uri.encode(
                listOfNotNull(location.streetAddress, location.zipCode, location.city).joinToString(", ")
            ))
            Location.Type.COORDINATES -> location.geoPoint?.let {
                // The coordinates appear both as the map center and as the query, so the map app
                // marks that point. Without a geoPoint nothing opens.
                Uri.parse("geo:${it.latitude},${it.longitude}?q=${it.latitude},${it.longitude}")
            }
            Location.Type.FREETEXT -> null
        } ?: return
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            showSnackBar(createSnackData(requireContext(),
                snackColor = SnackColor.Red,
                message = getString(R.string.ss12k_missing_address)
            ))
        }
    }

    fun openMediaItem(item: FileInterface) {
        // Only server files (FileJson) carry an id. Other files get a temporary UUID when opened
        // in the audio dialog.
        val id = if (item is FileJson) item.id else null
        try {
            when (item.mimeType.asEventMimeTypes()) {
                is PDF, is Image -> item.uri?.let { uri ->
                    startActivity(Intent(Intent.ACTION_VIEW).apply {
                        // The read-URI grant lets the external viewer open content URIs that
                        // belong to this app. A PDF or image without a URI does nothing.
                        setDataAndType(uri, item.mimeType.mimeType)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    })
                }
                is Audio -> EventsRecordAudioDialog.show(
                    this, EditFile(
                        origin = item as Parcelable,
                        id = id ?: generateTempUUID(),
                        uri = item.uri,
                        mediaType = item.mimeType,
                        edit = false
                    )
                )
                else -> {}
            }
        } catch (e: Exception) {
            // Any exception while opening, such as no app for the type, ends in the generic error
            // snackbar.
            vm.snackBar.showError()
        }
    }

    fun showWriteCommentDialog(view: View, comment: EventComment?) {
        if (comment == null) {
            WriteCommentDialog.show(this, null)
            return
        }
        // An existing comment first gets an edit/delete menu. The same list is passed to
        // WriteCommentMenuAction, so its click index maps back to these options.
        val items = listOf(SingleEventMenuOptions.EDIT, SingleEventMenuOptions.DELETE)
        view.openDropDownMenu(items.map { getString(it.textRes) }, actionCallback = WriteCommentMenuAction(items, this, comment))
    }

    /** Fragment results. */

    fun handleWrittenComment(requestKey: String, result: Bundle) {
        // The checks run in order: the delete flag wins over the edit flag. Edits and new comments
        // need non-blank text. Anything else, such as blank text, is ignored.
        val comment = result.getParcelable<EventComment>(WriteCommentDialog.COMMENT)
        val text = result.getString(WriteCommentDialog.COMMENT_TEXT)
        when {
            comment != null && result.getBoolean(WriteCommentDialog.DELETE_COMMENT) -> vm.archiveComment(comment)
            comment != null && result.getBoolean(WriteCommentDialog.IS_EDITED) && !text.isNullOrBlank() ->
                vm.editComment(comment, text)
            comment == null && !text.isNullOrBlank() -> vm.makeComment(text)
        }
    }

    fun handleDeleteResponse(requestKey: String, result: Bundle) {
        // A cancelled dialog does nothing. A comment deletion archives the comment. An event
        // deletion is not performed here: the flags are set before dismiss, so onDismiss reports
        // DELETE_EVENT and DELETE_REPEAT_EVENT to the opener.
        if (!result.getBoolean(EventDeleteDialog.DELETE)) return
        if (result.getBoolean(EventDeleteDialog.IS_COMMENT)) {
            result.getParcelable<EventComment>(EventDeleteDialog.COMMENT)?.let { vm.archiveComment(it) }
        } else {
            vm.deleteEvent.value = true
            vm.deleteFutureEvents.value = result.getBoolean(EventDeleteDialog.FUTURE_REPEATS)
            dismiss()
        }
    }

    fun handleResponseConfirmation(requestKey: String, result: Bundle) {
        // A changed answer or a first answer goes to accept or decline. Role and RolePlus events
        // book the user themselves. A repeated answer, e.g. still attending with a new message,
        // only edits the booking. A missing PLUS_NUMBER reads as 0.
        val details = result.getParcelable<EventDetailsData>(RequiresResponseConfirmationDialog.RESULT_EVENT) ?: return
        val message = result.getString(RequiresResponseConfirmationDialog.MESSAGE_TEXT)
        val plus = result.getInt(RequiresResponseConfirmationDialog.PLUS_NUMBER)
        val isAttending = result.getBoolean(RequiresResponseConfirmationDialog.IS_ATTENDING)
        val switched = result.getBoolean(RequiresResponseConfirmationDialog.IS_ATTENDANCE_SWITCHED)
        if (switched || details.bookingStatus == BookingStatus.NOT_REPLIED.value) {
            if (isAttending) {
                val isSelfRole = details.eventFor == EventFor.Role || details.eventFor == EventFor.RolePlus
                vm.acceptEventBookingSelf(isSelfRole, details, message, plus)
            } else {
                vm.declineEventBookingSelf(message, plus)
            }
        } else {
            vm.editBookingToEventTime(details, message, plus)
        }
    }

    fun handleUnbooking(requestKey: String, result: Bundle) {
        // The message arrives as a CharSequence and becomes null when absent.
        val message = result.getCharSequence(EventParentUnBookDialog.MESSAGE)?.toString()
        vm.cancelBooking(message, result.getBoolean(EventParentUnBookDialog.CLEAR_PARTICIPANT_ONLY))
    }

    fun handelUpdateBooking(requestKey: String, result: Bundle) {
        val message = result.getString(EventParentBookDialog.MESSAGE)
        val guardians = result.getStringArray(EventParentBookDialog.SELECTED_PRESENT_USER_ROLES)
        // Rebook mode moves the booking to the TIME_SLOT parcel (null if missing) with the chosen
        // guardians as a list. Otherwise only the message and guardians of the current booking are
        // updated. A missing guardian array stays null.
        if (result.getBoolean(EventParentBookDialog.REBOOK_MODE)) {
            vm.rebookBookingTo(
                result.getParcelable(EventParentBookDialog.TIME_SLOT),
                message,
                guardians?.toList(),
                result.getBoolean(EventParentBookDialog.CLEAR_PARTICIPANT_ONLY)
            )
        } else {
            vm.updateBooking(message, guardians)
        }
    }

    fun handleRebookTimeSelect(requestKey: String, result: Bundle) {
        // Nothing happens without a selected time or a loaded event. userRole.first() suspends
        // until a role is emitted. The kid id falls back from the event to the view model to the
        // role. If the rebook dialog posts under EventParentBookDialog.REQUEST_KEY, its answer
        // lands in handelUpdateBooking.
        val time = result.getParcelable<FreeTime>(SelectFreeTimeDialogFragment.SELECTED_FOR_TIME) ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            val item = vm.item.value ?: return@launch
            val role = vm.userRole.first()
            val kidId = item.kidId ?: vm.kidId ?: role.kidObjId
            EventParentBookDialog.showRebook(
                owner = this@EventsDetailDialogFragment,
                userRole = role,
                kidId = kidId,
                time = TimeSlotSelectable.TimeSlot(time.eventTimeId, time.startTime, time.endTime, time.date),
                message = item.ownParticipantsData?.message,
                presentGuardians = item.presentGuardians,
                allowComments = item.allowComments ?: false,
            )
        }
    }

    fun handleResponseCreateDialog(requestKey: String, result: Bundle) {
        // Both flags may be set at once. The list-update flag is set before dismiss, so onDismiss
        // reports it to the opener.
        if (result.getBoolean(EventsCreateDialogFragment.SHOW_DETAILS_DO_UPDATE)) {
            vm.updateEventDetails(eventBundled)
            vm.doUpdateOfList.value = true
        }
        if (result.getBoolean(EventsCreateDialogFragment.RETURN_TO_LIST_UPDATE)) {
            vm.doUpdateOfList.value = true
            dismiss()
        }
    }

    /**
     * Called by the activity on an event3 update/comment push. The view model refetches only when
     * the id ("<eventGroupInfoId>$<eventTimeId>") is the event currently shown.
     */
    fun updateIfAccurate(id: String?, commentUpdate: Boolean) {
        // A null id or a fragment no longer attached to its activity is ignored; otherwise the
        // view model decides whether the id matches.
        if (id == null || !isAdded) return
        vm.checkAndUpdateEventTime(id, commentUpdate)
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        // The result is posted only while attached, since onDismiss can run after removal. A null
        // delete flag counts as false. setFragmentResult posts to the parent fragment manager,
        // which is the one the opener's listener is registered on.
        if (isAdded) {
            setFragmentResult(requestKey, bundleOf(
                RESULT_EVENT to eventBundled,
                DO_UPDATE_LIST to vm.doUpdateOfList.value,
                DELETE_EVENT to (vm.deleteEvent.value == true),
                DELETE_REPEAT_EVENT to (vm.deleteFutureEvents.value == true),
            ))
        }
        // The result is posted before the default dismiss handling runs.
        super.onDismiss(dialog)
    }

    companion object {
        const val TAG = "EventsDetailDialogFragment.TAG"
        /**
         * Default result key for the opener, used whenever no other outResultKey is given.
         */
        const val REQUEST_KEY = "EventsDetailDialogFragment.TAGrequestKey"
        const val RESULT_EVENT = "EventsDetailDialogFragment.TAGresultEvent"
        const val DO_UPDATE_LIST = "EventsDetailDialogFragment.TAGdoUpdateList"
        const val DELETE_EVENT = "EventsDetailDialogFragment.TAGdeleteEvent"
        const val DELETE_REPEAT_EVENT = "EventsDetailDialogFragment.TAGdeleteRepeatEvent"
        /**
         * Answers to both event and comment deletion arrive under this key; IS_COMMENT tells them
         * apart in handleDeleteResponse.
         */
        const val DELETE_REQUEST_KEY = "EventsDetailDialogFragment.TAGdeleteRequestKey"

        private const val EVENT = "EventsDetailDialogFragment.TAGevent"
        private const val DEST_TYPE = "EventsDetailDialogFragment.TAGdest_type"
        private const val KID_ID = "EventsDetailDialogFragment.TAGkid_id"
        private const val FILTER = "EventsDetailDialogFragment.TAGfilter"
        private const val OUT_RESULT_KEY = "EventsDetailDialogFragment.TAGoutResultKey"
        private const val IS_EDIT_UPDATE = "EventsDetailDialogFragment.TAGisEditUpdate"
        private const val FROM_PUSH_OR_NOTICE = "EventsDetailDialogFragment.TAGfromPushOrNotice"

        private fun newInstance(
            event: EventListItemData,
            destType: DestType?,
            kidId: String?,
            filter: EventsFilterModel?,
            isEditUpdate: Boolean?,
            outResultKey: String,
            fromPushOrNotice: Boolean,
        ) = EventsDetailDialogFragment().apply {
            // Keeping everything in the arguments bundle means the fragment manager restores it
            // when the fragment is recreated.
            arguments = bundleOf(
                EVENT to event,
                DEST_TYPE to destType,
                KID_ID to kidId,
                FILTER to filter,
                IS_EDIT_UPDATE to isEditUpdate,
                OUT_RESULT_KEY to outResultKey,
                FROM_PUSH_OR_NOTICE to fromPushOrNotice,
            )
        }

        /**
         * Opened from an activity (a notice or a push); the result goes to the activity's
         * fragment manager.
         */
        @JvmStatic
        fun show(
            activity: FragmentActivity,
            event: EventListItemData,
            destType: DestType?,
            kidId: String?,
            filter: EventsFilterModel?,
        ): EventsDetailDialogFragment = newInstance(event, destType, kidId, filter, null, REQUEST_KEY, true).also {
            // Shown on the activity's manager, which then becomes this fragment's parent manager.
            // The result goes there under REQUEST_KEY, and fromPushOrNotice is true.
            it.show(activity.supportFragmentManager, TAG)
        }

        /**
         * Opened from a fragment; the result is posted under outResultKey to the fragment's
         * parent fragment manager.
         */
        @JvmStatic
        fun showWithFragment(
            fragment: Fragment,
            event: EventListItemData,
            destType: DestType?,
            kidRelationId: String?,
            filter: EventsFilterModel? = null,
            isEditUpdate: Boolean? = null,
            outResultKey: String = REQUEST_KEY,
        ): EventsDetailDialogFragment =
            newInstance(event, destType, kidRelationId, filter, isEditUpdate, outResultKey, false).also {
                // Shown on the calling fragment's parent manager, which receives the result under
                // outResultKey. kidRelationId is stored under KID_ID, and fromPushOrNotice is
                // false.
                it.show(fragment.parentFragmentManager, TAG)
            }
    }
}
