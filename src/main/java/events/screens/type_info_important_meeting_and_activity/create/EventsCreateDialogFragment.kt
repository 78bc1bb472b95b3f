/*
 * Runs a bottom-sheet form for creating, copying or editing an event, with inputs for topic,
 * content, departments, dates or time spans, repeat settings, location, participants, tags, a
 * participant limit and attached media. The arguments written by newInstance build
 * EventsCreateViewModel. The fragment renders that model's flows (uploadEvent, state, allTags,
 * remainingNumbers, editedFile and others) and sends each user edit back through vm setters. Child
 * dialogs for dates, location, participants, audio, specific persons and publishing report back
 * through fragment results whose keys are registered at the end of initViews. The next button
 * checks the form and opens a publish or responsible-for dialog, whose answer starts
 * vm.saveFilesAndThenEvent; a later non-null savedEventTimeObjectId or a true
 * doReloadDetailsDialog ends in setDialogResultAndDismiss, which hands a result bundle to the
 * caller under one of two keys.
 */
package events.screens.type_info_important_meeting_and_activity.create

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.text.style.RelativeSizeSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.text.isDigitsOnly
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app_controller.AppController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import documentation.models.MediaFormat
import enums.Audio
import enums.Image
import enums.MimeType
import enums.PDF
import enums.asEventMimeTypes
import events.models.ActionMode
import events.models.EventBookingDetailItem
import events.models.EventCreateDetailsData
import events.models.EventDetailsData
import events.models.EventFor
import events.models.EventListItemData
import events.models.EventTimeSmall
import events.models.EventType
import events.models.FileData
import events.models.RecurrenceParams
import events.models.SectionedItem
import events.models.SingleEventMenuOptions
import events.models.UploadEvent
import events.screens.bookings.dialogs.EventBookingsOverviewDialog
import events.screens.create_start.EventsDepartmentSelectorAdapter
import events.shared.GroupedTimeSpans
import events.shared.SelectedDaysAdapter
import events.shared.SmallDateTimeSpanAdapter
import events.shared.media.EditFile
import events.shared.media.EditFileDialog
import documentation.upload.PickDynamicMultipleVisualMedia as EventsPickDynamicMultipleVisualMedia
import events.shared.media.EventsRecordAudioDialog
import events.shared.media.FileHelperUtils
import events.shared.media.FileItemAdapter
import events.shared.publish_as.EventsPublishAsDialog
import events.shared.responsibles.EventsResponsibleForDialog
import events.shared.specific.SpecificPersonDialogFragment
import events.shared.subscribe_to_calendar.EventsChildrenSelectorAdapter
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.UUID
import kotlin.math.abs
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import model.DepartmentSubClass
import model.DepartmentSubClassSelectable
import model.FileInterface
import model.FileJson
import model.FileMetadata
import model.KidSubClassSelectable
import model.Location
import model.LocationData
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogBubbleSelectImageTakerBinding
import se.weltalor.android.tyra.databinding.EventsCreateDialogFragmentBinding
import timber.log.Timber
import util.createPopup
import util.showBelowView
import util.SnackColor
import util.collectOnLifeCycle
import util.generateTempUUID
import util.getDp
import util.hideKeyboard
import util.setBackgroundColorRes
import util.setHeightPercent
import util.setHideKeyboardOnTouchAndClearFocus
import util.setUpSnackBar
import util.vibrate
import util.viewModelProvider
import util.watchAsFlow
import custom.serialization.json

/**
 * Each lazy adapter below attaches itself to its RecyclerView the first time it is read, so none
 * of them may be touched before onCreateView has stored the binding.
 */
class EventsCreateDialogFragment : ViewBindingBottomSheetDialogFragment<EventsCreateDialogFragmentBinding>() {

    /**
     * Department data rendered by updateDepartmentStates. Both lists default to empty, and only
     * selectedDepartments is read in this file, holding departments together with their isSelected
     * flag.
     */
    data class UiState(
        val allDepartments: List<DepartmentSubClass> = emptyList(),
        val selectedDepartments: List<DepartmentSubClassSelectable> = emptyList(),
    )

    /**
     * Holds the file handed to an external editor. The vm.editedFile collector sets it just before
     * launching the chooser, and editMediaActivityResult reads it and then resets it to null
     * whatever the result code, so only one edit is tracked at a time.
     */
    private var editFile: EditFile? = null
    /**
     * Built on first access from the arguments written in newInstance. Each lazy read casts the
     * stored bundle entry, so a key stored as null yields null, and a missing GROUP_BOOKING_EDIT
     * reads as false through getBoolean.
     */
    val vm: EventsCreateViewModel by viewModelProvider {
        val createDetailsData by lazy { requireArguments()[CREATE_DETAILS_DATA] as EventCreateDetailsData? }
        val detailsData by lazy { requireArguments()[DETAILS_DATA] as EventDetailsData? }
        val singleEventMenuOptions by lazy { requireArguments()[EVENT_MENU_OPTIONS] as SingleEventMenuOptions? }
        val listItemData by lazy { requireArguments()[LIST_ITEM_DATA] as EventListItemData? }
        val groupBookingEdit by lazy { requireArguments().getBoolean(GROUP_BOOKING_EDIT) }
        EventsCreateViewModel(requireContext(), createDetailsData, detailsData, listItemData, singleEventMenuOptions, groupBookingEdit)
    }
    /**
     * Resolved lazily because binding.root only has its bottom-sheet parent once the dialog has
     * attached the view; its first read is in onViewCreated.
     */
    private val behavior by lazy { BottomSheetBehavior.from(binding.root.parent as View) }
    /**
     * Used by showRepeat to format the repeat date range; timeFormatter formats the repeat start
     * and end times.
     */
    private val dateFormatter by lazy { DateFormatter() }
    private val timeFormatter by lazy { EventsCreateTimeFormatter() }
    /**
     * Maps each weekday label to its recurrence day. It stays empty until updateRepeatViews runs
     * after the debounced isSevenDayCalendar flow emits, so a showRepeat call before that colours
     * no labels; afterwards it holds five entries for a five-day calendar and seven otherwise.
     */
    private var dayMap: Map<TextView, RecurrenceParams.Days> = emptyMap()
    /**
     * Attachment strip laid out as a one-row horizontal grid; tapping an item calls openMediaItem.
     */
    private val fileAdapter: FileItemAdapter by lazy {
        val fileAdapter = FileItemAdapter(::openMediaItem)
        binding.addedMediaRecyclerView.apply {
            adapter = fileAdapter
            layoutManager = GridLayoutManager(requireContext(), 1, GridLayoutManager.HORIZONTAL, false)
            setHasFixedSize(false)
        }
        fileAdapter
    }

    /**
     * Department chips are tappable only when the sheet was opened with the EDIT option; the
     * adapter receives the view model wrapped in SelectDepartmentReference.
     */
    private val selectedDepartmentsAdapter: EventsDepartmentSelectorAdapter by lazy {
        val selectedDepartmentsAdapter = EventsDepartmentSelectorAdapter(
            SelectDepartmentReference(vm),
            selectable = vm.singleEventMenuOptions == SingleEventMenuOptions.EDIT
        )
        binding.addedDepartmentsRecyclerView.apply {
            adapter = selectedDepartmentsAdapter
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            setHasFixedSize(false)
        }
        selectedDepartmentsAdapter
    }

    /**
     * Shows time spans for every type other than the two information types. It attaches to
     * daysRecyclerView, the same list daysAdapter uses, so the list shows whichever of the two
     * adapters had its initializer run last.
     */
    private val timeSpanAdapter: SmallDateTimeSpanAdapter by lazy {
        val timeSpanAdapter = SmallDateTimeSpanAdapter()
        binding.daysRecyclerView.apply {
            adapter = timeSpanAdapter
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            setHasFixedSize(false)
        }
        timeSpanAdapter
    }

    /**
     * Shows plain dates for INFORMATION and IMPORTANT_INFORMATION events, in the same
     * daysRecyclerView as timeSpanAdapter.
     */
    private val daysAdapter: SelectedDaysAdapter by lazy {
        val selectedDaysAdapter = SelectedDaysAdapter()
        binding.daysRecyclerView.apply {
            adapter = selectedDaysAdapter
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            setHasFixedSize(false)
        }
        selectedDaysAdapter
    }

    /**
     * Lists participating kids for ACTIVITY events and separate-booking kids for BOOK_MEETING
     * events; clicks go to handleParticipantsRecyclerViewClicked.
     */
    private val participatingChildrenAdapter by lazy {
        val participatingChildrenAdapter = EventsChildrenSelectorAdapter(::handleParticipantsRecyclerViewClicked, false)
        binding.participantsRecyclerView.apply {
            adapter = participatingChildrenAdapter
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            setHasFixedSize(false)
        }
        participatingChildrenAdapter
    }

    /**
     * Uses viewLifecycleOwner, so its first read must come after the view exists. It is given the
     * vm.selectedTag source and reports picks through vm.updateSelectedTag.
     */
    private val tagsAdapter: TagSelectAdapter by lazy {
        val tagsAdapter = TagSelectAdapter(viewLifecycleOwner.lifecycleScope, vm.selectedTag, vm::updateSelectedTag)
        binding.tagsRecyclerView.apply {
            adapter = tagsAdapter
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            setHasFixedSize(false)
        }
        tagsAdapter
    }

    /**
     * Vertical list filled from vm.newlyCreatedActivityList once an activity has been saved in
     * this sheet.
     */
    private val newlyPostedAdapter by lazy {
        val newlyPostedAdapter = NewlyPostedActivityAdapter()
        binding.newlyPostedRecyclerView.apply {
            adapter = newlyPostedAdapter
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            setHasFixedSize(false)
        }
        newlyPostedAdapter
    }
    /**
     * Camera permission gate. On grant, the camera is started with the uri from
     * vm.getTakeImageUri; on denial nothing happens and no image is added.
     */
    private val takeImagePermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            takeImage.launch(vm.getTakeImageUri())
        }
    }
    /**
     * isSaved is false when the camera came back without saving. It is passed to vm.acceptedMedia
     * in both cases, together with a JPEG mime type.
     */
    private val takeImage = registerForActivityResult(ActivityResultContracts.TakePicture()) { isSaved ->
        vm.acceptedMedia(isSaved, Image("image/jpeg"))
    }

    /**
     * Result of the external edit or crop chooser. Only RESULT_OK forwards the returned uri, which
     * may itself be null, together with the tracked editFile.
     */
    private val editMediaActivityResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                vm.updateEditedFile(editFile, data = result.data?.data)
            }
            editFile = null
        }
    /**
     * Launched by the PDF icon with the PDF mime type; a cancelled pick gives a null uri and is
     * ignored.
     */
    private var getPdf = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            handleAddPdf(uri)
        }
    }

    /**
     * Multi-image picker whose limit is read through the lambda at launch time, using the latest
     * cached remainingNumbers value or 0 when nothing has been cached yet.
     */
    private val pickImageMedia =
        registerForActivityResult(EventsPickDynamicMultipleVisualMedia({
            vm.remainingNumbers.replayCache.firstOrNull() ?: 0
        })
        ) { uris ->
            vm.addImages(uris)
        }
    /**
     * Keeps the participant limit in the view model in step with the text. Examples: "12" sends
     * 12; "" or "  " sends null for no limit; "99999999999" passes the digit check but overflows
     * Int, so toIntOrNull sends null as well.
     */
    private val maxLimitChangedListener = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.isNotBlank() && s.isDigitsOnly()) {
                vm.updateLimitOfParticipants(limit = s.toString().toIntOrNull())
            } else {
                vm.updateLimitOfParticipants(limit = null)
            }
            // The hint reads as a maximum while the field has focus or holds text, and as no limit
            // when it is empty and unfocused; the focus listener in
            // setupLimitParticipantsEditTexts applies the same rule.
            binding.limitInputLayout.hint = if (binding.limitInputEditText.hasFocus() ||
                binding.limitInputEditText.text.toString().isNotBlank()
            ) {
                requireContext().getString(R.string.max)
            } else {
                requireContext().getString(R.string.no_limit_parentheses)
            }
        }

        override fun afterTextChanged(s: Editable) = Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The sheet style is applied here in onCreate, before the dialog is built; back presses
        // are routed to showUnsavedDataAlert by the key listener set in initViews.
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialogSketchStyle)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val v = inflater.inflate(R.layout.events_create_dialog_fragment, container, false)
        // Stored in safeBinding so that every later binding access, including behavior and the
        // lazy adapters, works on this inflated view.
        safeBinding = EventsCreateDialogFragmentBinding.bind(v)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes 0.9 to setHeightPercent on tablets and 0.98 on other devices.
        view.setHeightPercent(
            if (requireContext().resources.getBoolean(R.bool.isTablet)) 0.9 else 0.98
        )
        // The sheet opens fully expanded and cannot be dragged; on tablets its width is capped at
        // 600dp.
        behavior.apply {
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
            if (requireContext().resources.getBoolean(R.bool.isTablet)) {
                maxWidth = 600.getDp()
            }
        }
        // Edit mode is read once and passed down, so views are set up for the mode at creation
        // time. The event type falls back from createDetailsData to detailsData and then to
        // INFORMATION.
        val isInEditMode = vm.isInEditMode.value
        val eventType = vm.createDetailsData?.eventType ?: vm.detailsData?.type ?: EventType.INFORMATION
        // initViews sets static views and result listeners and, for new events, seeds default
        // dates; initObservers then renders the vm flows, and initListeners pre-fills and watches
        // the text inputs.
        initViews(isInEditMode, eventType)
        initObservers(isInEditMode)
        setupLimitParticipantsEditTexts()
        initListeners()
    }

    private fun initViews(
        isInEditMode: Boolean,
        eventType: EventType,
    ) {
        this@EventsCreateDialogFragment.setHideKeyboardOnTouchAndClearFocus(binding.root)
        binding.apply {
            // Back is handled on key release: the release is consumed so the unsaved-data alert
            // decides whether the sheet closes, while the key press and every other key are passed
            // on.
            dialog?.setOnKeyListener { _, key, event ->
                if (key == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    showUnsavedDataAlert()
                    true
                } else {
                    false
                }
            }
            // The warning text shows only for important information. The location card is hidden
            // for both information types, and its arrow, delete icon and label start in the empty
            // state until setLocationCardView updates them.
            warningImportantTv.isVisible = eventType == EventType.IMPORTANT_INFORMATION
            selectAllDepartmentsButton.setOnClickListener { vm.switchAllDepartments() }
            selectedDepartmentsCounterTv.isVisible = isInEditMode
            selectAllDepartmentsButton.isVisible = isInEditMode
            addLocationArrow.isVisible = true
            addLocationDelete.isVisible = false
            addLocationCardView.isEnabled = false
            addLocationTv.text = getString(R.string.events_add_a_location)
            addLocationCardView.isVisible =
                eventType != EventType.INFORMATION && eventType != EventType.IMPORTANT_INFORMATION
            bookSeparateChildrenCountTv.text = getString(R.string.parentheses_value, "0")
            // Header text and default day labels depend on whether the sheet copies, edits or
            // creates. In every branch BOOK_MEETING shows "select day and time" with a count
            // starting at 0, while other types show the selected-days wording with the day label
            // and no count.
            when (vm.singleEventMenuOptions) {
                SingleEventMenuOptions.COPY -> {
                    topHeaderTv.text = getString(
                        R.string.string_blank_string,
                        getString(R.string.tyra_copy),
                        getString(R.string.event).lowercase(),
                    )
                    if (eventType == EventType.BOOK_MEETING) {
                        binding.selectDayTv.text = getString(R.string.events_select_day_and_time)
                        selectedDaysCountTv.isVisible = true
                        selectedDaysCountTv.text = getString(R.string.parentheses_value, "0")
                    } else {
                        binding.selectDayTv.text = getString(
                            R.string.events_selected_days_parentheses,
                            getString(R.string.menu_day_view).lowercase()
                        )
                        selectedDaysCountTv.isVisible = false
                    }
                }

                SingleEventMenuOptions.EDIT -> {
                    topHeaderTv.text = getString(
                        R.string.string_blank_string,
                        getString(R.string.tyra_edit),
                        getString(R.string.event).lowercase(),
                    )
                    if (eventType == EventType.BOOK_MEETING) {
                        binding.selectDayTv.text = getString(R.string.events_select_day_and_time)
                        selectedDaysCountTv.isVisible = true
                        selectedDaysCountTv.text = getString(R.string.parentheses_value, "0")
                    } else {
                        binding.selectDayTv.text = getString(
                            R.string.events_selected_days_parentheses,
                            getString(R.string.menu_day_view).lowercase()
                        )
                        selectedDaysCountTv.isVisible = false
                    }
                    // Only the EDIT branch lets the specific-person picker be opened. It receives
                    // the role ids already chosen, the object ids of the event's departments and
                    // isDepartmentGroup true unless the event is staff-only; its answer returns
                    // under SPECIFIC_REQUEST_KEY to handleSpecificPersonResponse.
                    binding.specificPersonContainer.setOnClickListener {
                        val selectedUserRoles = vm.uploadEvent.value.specificRoleIds ?: listOf()
                        val departmentIds = vm.uploadEvent.value.departments?.mapNotNull { it.objectId } ?: listOf()
                        SpecificPersonDialogFragment.show(
                            fragment = this@EventsCreateDialogFragment,
                            requestKey = SPECIFIC_REQUEST_KEY,
                            isDepartmentGroup = !vm.uploadEvent.value.onlyStaff,
                            departmentIds = departmentIds,
                            selectedUserRoles = selectedUserRoles
                        )
                    }
                }

                else -> {
                    if (eventType == EventType.BOOK_MEETING) {
                        binding.selectDayTv.text = getString(R.string.events_select_day_and_time)
                        selectedDaysCountTv.isVisible = true
                        selectedDaysCountTv.text = getString(R.string.parentheses_value, "0")
                    } else {
                        binding.selectDayTv.text = getString(
                            R.string.events_selected_days_parentheses,
                            getString(R.string.menu_day_view).lowercase()
                        )
                        selectedDaysCountTv.isVisible = false
                    }
                    // For a new event the header shows the type name, and the view model is seeded
                    // with a default selection: information types get today as their only date,
                    // BOOK_MEETING starts with no time spans, and other types get one unselected
                    // entry for today with no times.
                    topHeaderTv.text = getString(eventType.nameRes)
                    when (eventType) {
                        EventType.INFORMATION, EventType.IMPORTANT_INFORMATION -> vm.updateSelectedDates(
                            listOf(LocalDate.now()), recurrenceParams = null
                        )

                        EventType.BOOK_MEETING -> vm.updateSelectedTimeSpans(emptyList(), recurrenceParams = null)
                        else -> {
                            vm.updateSelectedTimeSpans(
                                listOf(
                                    GroupedTimeSpans(
                                        date = LocalDate.now(),
                                        times = emptyList(),
                                        isSelected = false
                                    )
                                ), recurrenceParams = null
                            )
                        }
                    }
                }
            }
            // While the content input has focus, it asks its parent not to intercept touches so it
            // can scroll its own text. A scroll action lets the ancestor three levels up intercept
            // again and is consumed here; every other event returns false so the input handles it
            // normally.
            contentInput.setOnTouchListener { v, event ->
                if (v.hasFocus()) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_SCROLL -> {
                            v.parent.parent.parent.requestDisallowInterceptTouchEvent(false)
                            return@setOnTouchListener true
                        }
                    }
                }
                return@setOnTouchListener false
            }
            // The photo icon opens the camera or library popup, the audio icon opens the recorder,
            // whose result comes back under RecordAudioDialog.TAGRESULT_KEY, and the PDF icon
            // opens the system content picker.
            mediaIconPhoto.setOnClickListener { handleImageAction(it) }
            mediaIconAudio.setOnClickListener { EventsRecordAudioDialog.show(this@EventsCreateDialogFragment) }
            mediaIconPdf.setOnClickListener {
                AppController.stopRunningIfMultiUser()
                getPdf.launch("application/pdf")
            }
            // Each of these cards opens its dialog once and then clears its own listener until the
            // matching method runs again.
            selectDaySetOnClickListener(isInEditMode)
            selectLocationSetOnClickListener(isInEditMode)
            selectParticipantsSetOnClickListener(isInEditMode)
            // Clearing the location sends null to the view model; the uploadEvent collector then
            // puts the card back into its add state.
            addLocationDelete.setOnClickListener { vm.setNewLocation(null) }
            // Checks the form in a fixed order and stops at the first failure, showing a red
            // snackbar and vibrating the field involved: topic, then departments, then the limit
            // against attendees already registered, then missing hours for new booking meetings.
            // Example: maxParticipants 5 with 7 attending shows the already-registered message
            // with 7.
            nextButton.setOnClickListener {
                // Disabled at once and re-enabled one second later whether or not the checks
                // passed, so further taps within that second are ignored.
                nextButton.isEnabled = false
                vm.uploadEvent.value.let { uploadEvent ->
                    val hasTopicAndDepartmentsSet = uploadEvent.topic.isNullOrBlank().not() &&
                            uploadEvent.departments.orEmpty().isNotEmpty()
                    if (hasTopicAndDepartmentsSet.not()) {
                        if (uploadEvent.topic.isNullOrBlank()) {
                            vm.snackBar.showSnack(
                                SnackColor.Red,
                                getString(R.string.event_add_event_need_topic)
                            )
                            binding.topicInput.vibrate()
                        } else {
                            binding.addedDepartmentsRecyclerView.vibrate()
                            vm.snackBar.showSnack(
                                SnackColor.Red,
                                getString(R.string.events_please_select_at_least_one_department)
                            )
                        }
                    } else if (uploadEvent.maxParticipants != null &&
                        uploadEvent.maxParticipants < (vm.detailsData?.statusSummary?.attending ?: 0)
                    ) {
                        binding.maxLimitContainer.vibrate()
                        vm.snackBar.showSnack(
                            SnackColor.Red,
                            getString(
                                R.string.events_already_value_registered,
                                (vm.detailsData?.statusSummary?.attending ?: 0).toString()
                            )
                        )
                    } else if (uploadEvent.eventType == EventType.BOOK_MEETING &&
                        (uploadEvent.times.isNullOrEmpty() ||
                                uploadEvent.times.orEmpty().any { timeSpan -> timeSpan.isFullDay }) &&
                        isInEditMode.not()
                    ) {
                        // Applies only when not in edit mode: an empty times list, or any span
                        // marked isFullDay, is reported as missing hours.
                        binding.selectDayCardView.vibrate()
                        vm.snackBar.showSnack(
                            SnackColor.Red,
                            getString(R.string.events_emoji_hours_are_missing)
                        )
                    } else {
                        // Booking meetings go through the responsible-for dialog and every other
                        // type through the publish-as dialog; their answers arrive in
                        // handleResponsibleFor and handlePublishAs, which both call
                        // vm.saveFilesAndThenEvent.
                        if (uploadEvent.eventType == EventType.BOOK_MEETING) {
                            EventsResponsibleForDialog.show(
                                owner = this@EventsCreateDialogFragment,
                                eventItem = uploadEvent,
                                singleEventMenuOptions = vm.singleEventMenuOptions,
                                responsibles = vm.eventResponsibles.value
                            )
                        } else {
                            EventsPublishAsDialog.show(
                                owner = this@EventsCreateDialogFragment,
                                eventItem = uploadEvent,
                                singleEventMenuOptions = vm.singleEventMenuOptions
                            )
                        }
                    }
                }
                lifecycleScope.launch {
                    delay(1000)
                    nextButton.isEnabled = true
                }
            }
            // The switch writes straight to the view model, and the uploadEvent collector sets
            // isChecked back from allowComments.
            allowCommentsSwitch.setOnCheckedChangeListener { _, isChecked ->
                vm.updateAllowComments(isChecked)
            }
            // Taps without horizontal swipe on the lists open the matching card
            var positionX: Int? = null
            // A tap is a touch-down and release less than 16dp apart horizontally: it clicks the
            // related card, while a longer move counts as a scroll. Example at density 1: down at
            // x 100 and up at x 110 clicks, up at x 140 does not. Both handlers return false so
            // the lists still scroll, positionX is shared by both lists, and a release with no
            // recorded down is measured from 0.
            val swipeDistance = 16.getDp()
            daysRecyclerView.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        positionX = event.x.toInt()
                    }

                    MotionEvent.ACTION_UP -> {
                        if (abs(event.x - (positionX ?: 0)) < swipeDistance) {
                            binding.selectDayCardView.performClick()
                        }
                    }
                }
                return@setOnTouchListener false
            }
            participantsRecyclerView.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        positionX = event.x.toInt()
                    }

                    MotionEvent.ACTION_UP -> {
                        if (abs(event.x - (positionX ?: 0)) < swipeDistance) {
                            binding.addParticipantsCardView.performClick()
                        }
                    }
                }
                return@setOnTouchListener false
            }
        }
        // Each key is cleared before its listener is set, so a result stored earlier under that
        // key is not delivered to the new listener; setFragmentResultListener hands over any
        // pending result as soon as the fragment is started.
        clearFragmentResult("EventsPublishAsDialog.TAGrequestKey")
        setFragmentResultListener("EventsPublishAsDialog.TAGrequestKey", ::handlePublishAs)
        clearFragmentResult("EventsResponsibleForDialog.TAGrequestKey")
        setFragmentResultListener("EventsResponsibleForDialog.TAGrequestKey", ::handleResponsibleFor)
        clearFragmentResult("CreatedActivityWhatNowDialog.TAGrequestKey")
        setFragmentResultListener("CreatedActivityWhatNowDialog.TAGrequestKey", ::handleCreatedActivityWhatNowDialog)
        clearFragmentResult("EventsSelectDatesDialogFragment.TAGrequestKey")
        setFragmentResultListener("EventsSelectDatesDialogFragment.TAGrequestKey", ::handleSelectedDays)
        clearFragmentResult("AddLocationDialogFragment.TAGrequestKey")
        setFragmentResultListener("AddLocationDialogFragment.TAGrequestKey", ::handleEditedGeoLocation)
        clearFragmentResult("EventsRecordAudioDialog.TAGrequestKeyEdit")
        setFragmentResultListener("EventsRecordAudioDialog.TAGrequestKeyEdit", ::handleEditMedia)
        clearFragmentResult("RecordAudioDialog.TAGRESULT_KEY")
        setFragmentResultListener("RecordAudioDialog.TAGRESULT_KEY", ::handleAddAudio)
        clearFragmentResult("SelectParticipantsDialogFragment.TAGrequestKey")
        setFragmentResultListener("SelectParticipantsDialogFragment.TAGrequestKey", ::handleSelectedParticipants)
        clearFragmentResult(SPECIFIC_REQUEST_KEY)
        setFragmentResultListener(SPECIFIC_REQUEST_KEY, ::handleSpecificPersonResponse)
    }

    private fun initObservers(isInEditMode: Boolean) {
        setUpSnackBar(vm.snackBar, true)
        vm.state.collectOnLifeCycle(this) { state ->
            updateDepartmentStates(state)
        }
        // Each uploadEvent emission reapplies location, specific persons, participants, repeat,
        // tag count and date views, so the screen follows the current event rather than keeping
        // state of its own.
        vm.uploadEvent.collectOnLifeCycle(this) { event ->
            binding.apply {
                setLocationCardView(event.locationInterface, isInEditMode)
                setSpecificCardView(event.showSpecificRolesIds && isInEditMode, event.specificRoleIds)
                selectedDaysCountTv.isVisible = event.eventType == EventType.BOOK_MEETING
                when (event.eventType) {
                    // Booking meetings list their separate-booking kids, and the explanation shows
                    // only while none are chosen. Departments, day and participant cards hide in a
                    // plain edit but stay visible in a group-booking edit and when creating.
                    EventType.BOOK_MEETING -> {
                        participatingChildrenAdapter.submitList(event.separateBookingKids ?: emptyList())
                        bookSeparateChildrenCountTv.isVisible = event.separateBookingKids.orEmpty().isNotEmpty()
                        bookSeparateChildrenCountTv.text = getString(
                            R.string.parentheses_value,
                            event.separateBookingKids.orEmpty().size.toString()
                        )
                        bookSeparateMeetingsExplanation.isVisible = !bookSeparateChildrenCountTv.isVisible
                        allowCommentsContainer.isVisible = true
                        allowCommentsSwitch.isChecked = event.allowComments == true
                        if (vm.isInEditMode.value && vm.isBookingGroupEdit.not()) {
                            selectDepartmentsContainer.isVisible = false
                            selectDayCardView.isVisible = false
                            addParticipantsCardView.isVisible = false
                        } else if (vm.isBookingGroupEdit) {
                            selectDepartmentsContainer.isVisible = true
                            selectDayCardView.isVisible = true
                            addParticipantsCardView.isVisible = true
                            addParticipantsContainer.isVisible = false
                            bookSeparateMeetingsContainer.isVisible = true
                        } else {
                            selectDepartmentsContainer.isVisible = true
                            selectDayCardView.isVisible = true
                            addParticipantsCardView.isVisible = true
                            addParticipantsContainer.isVisible = false
                            bookSeparateMeetingsContainer.isVisible = true
                        }
                    }

                    EventType.ACTIVITY -> {
                        // Participants can be added only to an activity with no eventFor that is
                        // not staff-only and not being edited. The header shows the
                        // chosen-children label with the count, for example 3 passed to
                        // parentheses_value, once any kid is chosen.
                        addParticipantsCardView.isVisible =
                            event.eventFor == null && event.onlyStaff.not() && isInEditMode.not()
                        addParticipantsContainer.isVisible = true
                        bookSeparateMeetingsContainer.isVisible = false
                        addParticipantsHeader.text = if (event.participatingKids.isNullOrEmpty().not()) {
                            getString(R.string.tyra_chosen_children) + " " +
                                    getString(R.string.parentheses_value, event.participatingKids?.size.toString())
                        } else {
                            getString(R.string.events_add_participating_children)
                        }
                        if (event.participatingKids.isNullOrEmpty().not()) {
                            participatingChildrenAdapter.submitList(event.participatingKids)
                        } else {
                            participatingChildrenAdapter.submitList(emptyList())
                        }
                    }

                    else -> {
                        addParticipantsCardView.isVisible = false
                    }
                }
                // A recurrence excludes participants: the hint shows, the participants card is
                // disabled and the kid list is reset to empty on every emission that carries a
                // recurrence.
                if (event.recurrence == null) {
                    cannotSelectWhenRepeatingTv.isVisible = false
                } else {
                    cannotSelectWhenRepeatingTv.isVisible = true
                    vm.updateParticipatingOrSeparateKids(listOf())
                }
                addParticipantsCardView.isEnabled = event.recurrence == null
                tagsTitle.text = getString(
                    R.string.value_space_parentheses,
                    getString(R.string.selected_tag),
                    event.tags.orEmpty().size.toString(),
                )
                // Edit mode hands rendering to updateViewsFromEdit; the rest of this block runs
                // only when creating or copying.
                if (isInEditMode) {
                    updateViewsFromEdit(event)
                } else {
                    // The inputs are cleared only when the event value is null; non-null values
                    // are not written back, so text being typed is left alone.
                    if (event.topic == null) {
                        topicInput.setText(null)
                    }
                    if (event.content == null) {
                        contentInput.setText(null)
                    }
                    // Departments can be chosen only while no specific roles are set.
                    selectDepartmentsContainer.isVisible = event.specificRoleIds.isNullOrEmpty()
                    fileAdapter.submitList(event.files.orEmpty().map { it })
                    addedMediaRecyclerView.isVisible = event.files.orEmpty().isNotEmpty()
                    // Label example: dates holding only today give the day wording, today plus
                    // tomorrow give the count 2, and BOOK_MEETING always asks for day and time.
                    selectDayTv.text =
                        if (event.eventType == EventType.BOOK_MEETING) {
                            getString(R.string.events_select_day_and_time)
                        } else if (event.dates.orEmpty().size == 1 &&
                            event.dates?.first() == LocalDate.now()
                        ) {
                            getString(
                                R.string.events_selected_days_parentheses,
                                getString(R.string.menu_day_view).lowercase()
                            )
                        } else {
                            getString(
                                R.string.events_selected_days_parentheses,
                                event.dates.orEmpty().size.toString()
                            )
                        }
                    selectedDaysCountTv.text = getString(R.string.parentheses_value, event.dates.orEmpty().size.toString())
                    // With a recurrence the date list is swapped for the repeat summary filled by
                    // showRepeat.
                    if (event.recurrence != null) {
                        datesGroup.isVisible = false
                        repeatFlow.isVisible = true
                        showRepeat(event.recurrence)
                    } else {
                        datesGroup.isVisible = true
                        repeatFlow.isVisible = false
                    }
                    // Information types list plain dates, every other type lists time spans.
                    if (event.eventType == EventType.INFORMATION || event.eventType == EventType.IMPORTANT_INFORMATION) {
                        daysAdapter.submitList(event.dates.orEmpty())
                    } else {
                        timeSpanAdapter.submitTimeSpanList(event.times.orEmpty())
                    }
                }
            }
        }
        // In edit mode, each non-empty tag list selects the first tag of the loaded event again.
        vm.allTags.collectOnLifeCycle(this) { tags ->
            binding.tagsContainer.isVisible = tags.isNotEmpty()
            tagsAdapter.submitList(tags)
            vm.detailsData?.tags?.firstOrNull()?.let { selectedTag ->
                if (tags.isNotEmpty() && isInEditMode) {
                    vm.updateSelectedTag(selectedTag)
                }
            }
        }
        // The media buttons disappear once the allowed number of attachments reaches 0 or below.
        vm.remainingNumbers.collectOnLifeCycle(this) { numOfAllowedMedia ->
            binding.mediaIconsContainer.isVisible = numOfAllowedMedia > 0
        }
        // Opens an external editor for each file the view model emits. With edit true it asks for
        // ACTION_EDIT; otherwise it asks for the crop action with the aspect ratio from file.crop,
        // defaulting to 1:1. The MIME wildcard follows the file type with image as fallback; the
        // output is written back to the same uri, and read and write grants let the chosen app
        // open and overwrite it.
        vm.editedFile.collectOnLifeCycle(this) { file ->
            editFile = file
            val intent = Intent().apply {
                if (file.edit) {
                    action = Intent.ACTION_EDIT
                } else {
                    action = "com.android.camera.action.CROP"
                    putExtra("crop", "true")
                    putExtra("aspectX", file.crop?.aspectX ?: 1)
                    putExtra("aspectY", file.crop?.aspectY ?: 1)
                }
                val type = when (file.mediaType.asEventMimeTypes()) {
                    is PDF -> "application/*"
                    is Audio -> "audio/*"
                    is Image -> "image/*"
                    else -> "image/*"
                }

                setDataAndType(file.uri, type)
                putExtra(MediaStore.EXTRA_OUTPUT, file.uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
            editMediaActivityResult.launch(Intent.createChooser(intent, getString(R.string.tyra_edit)))
        }
        // After a save, an ACTIVITY opens the what-now dialog, any other type returns to the list,
        // and a null id does nothing.
        vm.savedEventTimeObjectId.collectOnLifeCycle(this) { savedEventTimeObjectId ->
            if (savedEventTimeObjectId != null && vm.uploadEvent.value.eventType == EventType.ACTIVITY) {
                CreatedActivityWhatNowDialog.show(this@EventsCreateDialogFragment)
            } else if (savedEventTimeObjectId != null && vm.uploadEvent.value.eventType != EventType.ACTIVITY) {
                setDialogResultAndDismiss(returnToListAndUpdate = true, doUpdateList = false)
            }
        }
        // A reload request closes the sheet with doUpdateList true so the details view can be
        // refreshed by whoever listens on REQUEST_KEY.
        vm.doReloadDetailsDialog.collectOnLifeCycle(this) { doReload ->
            if (doReload) {
                setDialogResultAndDismiss(returnToListAndUpdate = false, doUpdateList = true)
            }
        }
        // An empty list only hides the container; the adapter keeps its previous items.
        vm.newlyCreatedActivityList.collectOnLifeCycle(this) { newlyCreatedActivity ->
            binding.newlyPostedContainer.isVisible = newlyCreatedActivity.isNotEmpty()
            if (newlyCreatedActivity.isNotEmpty()) {
                newlyPostedAdapter.submitList(newlyCreatedActivity)
            }
        }
        // Debounced by 100 ms so only the last calendar setting in a quick burst rebuilds the
        // repeat views.
        vm.isSevenDayCalendar.debounce(100).collectOnLifeCycle(this) { isSevenDayCalendar ->
            updateRepeatViews(isSevenDayCalendar)
        }
    }

    /**
     * Passes the role ids returned by the specific-person picker to the view model; a missing
     * array is passed as null.
     */
    fun handleSpecificPersonResponse(key: String, bundle: Bundle) {
        vm.updateSpecificPersons(bundle.getStringArray("SpecificPersonDialogFragment.TAG.SELECTED_USER_ROLE_IDS"))
    }

    /**
     * Rebuilds the weekday labels and the repeat row for a five- or seven-day week. Each label is
     * cut to its first character in upper case, so "tue" becomes "T", and because the cut text is
     * kept, running again leaves it unchanged. The map is then stored for showRepeat, and the
     * Flow's referenced ids include Saturday and Sunday only on a seven-day calendar.
     */
    private fun updateRepeatViews(isSevenDayCalendar: Boolean) {
        binding.apply {
            val dayMap = if (isSevenDayCalendar) {
                mapOf(
                    repeatMondayIcon to RecurrenceParams.Days.MONDAY,
                    repeatTuesdayIcon to RecurrenceParams.Days.TUESDAY,
                    repeatWednesdayIcon to RecurrenceParams.Days.WEDNESDAY,
                    repeatThursdayIcon to RecurrenceParams.Days.THURSDAY,
                    repeatFridayIcon to RecurrenceParams.Days.FRIDAY,
                    repeatSaturdayIcon to RecurrenceParams.Days.SATURDAY,
                    repeatSundayIcon to RecurrenceParams.Days.SUNDAY
                )
            } else {
                mapOf(
                    repeatMondayIcon to RecurrenceParams.Days.MONDAY,
                    repeatTuesdayIcon to RecurrenceParams.Days.TUESDAY,
                    repeatWednesdayIcon to RecurrenceParams.Days.WEDNESDAY,
                    repeatThursdayIcon to RecurrenceParams.Days.THURSDAY,
                    repeatFridayIcon to RecurrenceParams.Days.FRIDAY
                )
            }
            dayMap.keys.forEach { textView ->
                textView.text = textView.text.toString().first().toString().uppercase()
            }
            this@EventsCreateDialogFragment.dayMap = dayMap
            repeatWeekFlow.referencedIds = if (isSevenDayCalendar) {
                intArrayOf(
                    repeatWeekIcon.id, repeatWeekText.id,
                    repeatMondayIcon.id, repeatTuesdayIcon.id, repeatWednesdayIcon.id,
                    repeatThursdayIcon.id, repeatFridayIcon.id,
                    repeatSaturdayIcon.id, repeatSundayIcon.id
                )
            } else {
                intArrayOf(
                    repeatWeekIcon.id, repeatWeekText.id,
                    repeatMondayIcon.id, repeatTuesdayIcon.id, repeatWednesdayIcon.id,
                    repeatThursdayIcon.id, repeatFridayIcon.id,
                )
            }
        }
    }

    /**
     * Clears its own listener before opening the date dialog, so further taps do nothing until
     * this method runs again; the chosen dates come back to handleSelectedDays.
     */
    fun selectDaySetOnClickListener(isInEditMode: Boolean) {
        binding.selectDayCardView.setOnClickListener {
            binding.selectDayCardView.setOnClickListener(null)
            lifecycleScope.launch {
                showSelectDatesDialog(this@EventsCreateDialogFragment, isInEditMode)
            }
        }
    }

    /**
     * Same one-shot pattern for the location dialog, whose answer arrives in
     * handleEditedGeoLocation.
     */
    fun selectLocationSetOnClickListener(isInEditMode: Boolean) {
        binding.addLocationCardView.setOnClickListener {
            binding.addLocationCardView.setOnClickListener(null)
            lifecycleScope.launch {
                selectLocationAfterDelay(isInEditMode)
            }
        }
    }

    /**
     * Same one-shot pattern for the participants dialog, whose answer arrives in
     * handleSelectedParticipants.
     */
    fun selectParticipantsSetOnClickListener(isInEditMode: Boolean) {
        binding.addParticipantsCardView.setOnClickListener {
            binding.addParticipantsCardView.setOnClickListener(null)
            lifecycleScope.launch {
                selectParticipantsAfterDelay(isInEditMode)
            }
        }
    }

    /**
     * Fills the repeat summary. Labels of days in the recurrence turn green and the others grey.
     * The time row shows only when both times are set, and the date text is the start date alone
     * for an open series or "start - end". The frequency text comes from the picker array at
     * interval minus one: null or 1 gives the first entry, 3 gives the third.
     */
    private fun showRepeat(event: RecurrenceParams) {
        val dayMap = dayMap
        binding.apply {
            dayMap.forEach { (textView, day) ->
                textView.setBackgroundColorRes(if (day in event.days) R.color.green_selected else R.color.grey_155)
            }
            if (event.startTime != null && event.endTime != null) {
                repeatTimeText.text = event.startTime.format(timeFormatter) +
                        " - " + event.endTime.format(timeFormatter)
                repeatTimeFlow.isVisible = true
            } else {
                repeatTimeFlow.isVisible = false
            }
            repeatDatesText.text = buildString {
                append(event.startsOn.format(dateFormatter))
                val endsOn = event.endsOn
                if (endsOn != null) {
                    append(" - ")
                    append(endsOn.format(dateFormatter))
                }
            }
            repeatWeekText.text = requireContext().resources.getStringArray(
                R.array.schedule_frequence_picker
            )[(event.interval ?: 1) - 1]
        }
    }

    /**
     * Edit-mode rendering of the event being edited. The limit field shows only for group meetings
     * or activities that have an eventFor, and the comments switch only for booking meetings.
     */
    private fun updateViewsFromEdit(uploadEvent: UploadEvent) {
        binding.apply {
            addedMediaRecyclerView.isVisible = uploadEvent.files.orEmpty().isNotEmpty()
            maxLimitContainer.isVisible =
                uploadEvent.eventFor != null &&
                        (uploadEvent.eventType == EventType.GROUP_MEETING || uploadEvent.eventType == EventType.ACTIVITY)
            allowCommentsContainer.isVisible = uploadEvent.eventType == EventType.BOOK_MEETING
            allowCommentsSwitch.isChecked = uploadEvent.allowComments == true
            if (uploadEvent.eventType == EventType.INFORMATION || uploadEvent.eventType == EventType.IMPORTANT_INFORMATION) {
                daysAdapter.submitList(uploadEvent.dates.orEmpty())
            } else {
                timeSpanAdapter.submitTimeSpanList(uploadEvent.times.orEmpty())
            }
            // Booking meetings count distinct dates among their times: spans on Monday 9-10,
            // Monday 10-11 and Tuesday 9-10 give 2. Other types put the number of time spans into
            // the day label instead.
            if (uploadEvent.eventType == EventType.BOOK_MEETING) {
                binding.selectDayTv.text = getString(R.string.events_select_day_and_time)
                val dates = uploadEvent.times.orEmpty().map { it.date }.toSet().size
                binding.selectedDaysCountTv.text = getString(R.string.parentheses_value, dates.toString())
                binding.selectedDaysCountTv.isVisible = true
            } else {
                binding.selectDayTv.text = getString(
                    R.string.events_selected_days_parentheses, uploadEvent.times.orEmpty().size.toString()
                )
                binding.selectedDaysCountTv.isVisible = false
            }
            // The file list is replaced only when the event has files, so an emptied list leaves
            // the old items in the adapter while the strip is hidden.
            if (uploadEvent.files.orEmpty().isNotEmpty()) {
                fileAdapter.submitList(uploadEvent.files.orEmpty())
            }
            // setText is skipped when the text already matches, because writing it would fire
            // maxLimitChangedListener, send the same value back to the view model and move the
            // cursor.
            if (limitInputEditText.text.toString() != uploadEvent.maxParticipants?.toString()) {
                limitInputEditText.setText(uploadEvent.maxParticipants?.toString())
            }
            // The label gets a second line at 0.8 size with the attendee count when any are
            // registered: 0 shows the plain label, 1 uses the singular word, and 2 or more use the
            // plural.
            val registeredParticipants: Int = vm.detailsData?.statusSummary?.attending ?: 0
            limitOfParticipantsTv.text = buildSpannedString {
                append(getString(R.string.max_number_of_participants))
                if (registeredParticipants != 0) {
                    append('\n')
                    val size = 0.8f
                    inSpans(RelativeSizeSpan(size)) {
                        append(
                            getString(
                                R.string.string_blank_string,
                                registeredParticipants.toString(),
                                if (registeredParticipants == 1) {
                                    getString(R.string.registered_singular)
                                } else {
                                    getString(R.string.registered_plural)
                                }
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * When both detailsData and a menu option exist, as in edit or copy, the inputs are first
     * filled with the stored topic and content. Both inputs are then watched as flows: repeated
     * text is dropped, and only text left unchanged for 100 ms reaches vm.setTopic or
     * vm.setContent.
     */
    private fun initListeners() {
        binding.apply {
            if (vm.detailsData != null && vm.singleEventMenuOptions != null) {
                // Set initial text when editing
                topicInput.setText(vm.detailsData?.topic)
                contentInput.setText(vm.detailsData?.content)
            }
            topicInput.watchAsFlow().distinctUntilChanged().debounce(100)
                .collectOnLifeCycle(this@EventsCreateDialogFragment, collector = vm::setTopic)
            contentInput.watchAsFlow().distinctUntilChanged().debounce(100)
                .collectOnLifeCycle(this@EventsCreateDialogFragment, collector = vm::setContent)
        }
    }

    /**
     * Shows a popup below the photo icon with its arrow at 42dp. The camera choice goes through
     * the permission launcher, and the library choice opens the image-only picker, whose limit
     * comes from remainingNumbers. Either choice closes the popup.
     */
    private fun handleImageAction(view: View) {
        val popupWindow = requireContext().createPopup(R.layout.dialog_bubble_select_image_taker)
        DialogBubbleSelectImageTakerBinding.bind(popupWindow.contentView).apply {
            root.setArrowPosition(42.getDp().toFloat())
            imageCameraClick.setOnClickListener {
                AppController.stopRunningIfMultiUser()
                takeImagePermission.launch(Manifest.permission.CAMERA)
                popupWindow.dismiss()
            }
            imageLibraryClick.setOnClickListener {
                AppController.stopRunningIfMultiUser()
                pickImageMedia.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly) to false
                )
                popupWindow.dismiss()
            }
        }
        popupWindow.showBelowView(view, 0f, 0f, false, true)
    }

    /**
     * Wires the participant limit field: the text watcher, an end icon that clears the field, and
     * a focus listener that hides the keyboard on focus loss and switches the hint with the same
     * rule as the watcher.
     */
    private fun setupLimitParticipantsEditTexts() {
        binding.apply {
            limitInputEditText.addTextChangedListener(maxLimitChangedListener)
            limitInputLayout.setEndIconOnClickListener { resetActivityEditText() }
            limitInputEditText.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus.not()) {
                    hideKeyboard(v)
                }
                limitInputLayout.hint = if (hasFocus || limitInputEditText.text.toString().isNotBlank()) {
                    requireContext().getString(R.string.max)
                } else {
                    requireContext().getString(R.string.no_limit_parentheses)
                }
            }
        }
    }

    /**
     * Clearing the text already makes the watcher send null, and the explicit null call follows
     * it. Clearing focus then lets the focus listener hide the keyboard and show the no-limit
     * hint.
     */
    private fun resetActivityEditText() {
        binding.limitInputEditText.setText(null)
        vm.updateLimitOfParticipants(null)
        binding.limitInputEditText.clearFocus()
    }

    /**
     * With a location set, the card is disabled so taps do not reopen the dialog, the delete icon
     * replaces the arrow and the location name is shown; with null it returns to the add state.
     */
    private fun setLocationCardView(location: Location?, isInEditMode: Boolean) {
        binding.apply {
            addLocationCardView.isEnabled = location == null
            addLocationArrow.isVisible = location == null
            addLocationDelete.isVisible = !addLocationArrow.isVisible
            addLocationTv.text = location?.name ?: getString(R.string.events_add_a_location)
        }
    }

    /**
     * The container shows only when asked for. The explanation shows while no role is chosen, and
     * the selected label and shared icons show once at least one role id exists.
     */
    private fun setSpecificCardView(showSpecificPerson: Boolean, specificRoleIds: List<String>?) {
        binding.apply {
            specificPersonContainer.isVisible = showSpecificPerson
            specificPersonExplanation.isVisible = specificRoleIds.isNullOrEmpty()
            specificPersonSelectedLabel.isVisible = !specificRoleIds.isNullOrEmpty()
            specificPersonIcon.isVisible = !specificRoleIds.isNullOrEmpty()
            specificPersonSharedIcon.isVisible = !specificRoleIds.isNullOrEmpty()
            specificPersonSharedTv.isVisible = !specificRoleIds.isNullOrEmpty()
        }
    }

    /**
     * Adds the picked PDF as a new file with a temporary id, the file name read from the uri, the
     * PDF mime type and empty metadata. The user role and its school come from the latest cached
     * userRole, or null when none is cached.
     */
    private fun handleAddPdf(uri: Uri) {
        vm.addFileItem(
            FileData(
                generateTempUUID(),
                false,
                null,
                null,
                FileHelperUtils.getFileNameFromUri(requireContext(), uri),
                MimeType.getMimeType("application/pdf"),
                FileMetadata(null, null, null),
                vm.userRole.replayCache.firstOrNull(),
                vm.userRole.replayCache.firstOrNull()?.schoolSubClass,
                uri
            )
        )
    }

    /**
     * In edit mode every department is listed with its selection state; otherwise only the
     * selected ones are listed. The button offers mark-all while any listed department is
     * unselected and uncheck-all otherwise, so an empty list shows uncheck-all. Counter example: 3
     * of 5 selected passes 3 and 5 to value_of_value.
     */
    private fun updateDepartmentStates(state: UiState) {
        binding.apply {
            val selectedDepartments =
                (if (vm.isInEditMode.value) state.selectedDepartments else state.selectedDepartments.filter { it.isSelected })
            selectedDepartmentsAdapter.submitList(
                selectedDepartments
            )
            selectAllDepartmentsButton.setText(
                if (selectedDepartments.any { it.isSelected.not() }) {
                    R.string.event_filter_mark_all
                } else {
                    R.string.event_filter_uncheck_all
                }
            )
            val totalSize = selectedDepartments.size
            val selectedSize = selectedDepartments.count { it.isSelected }
            selectedDepartmentsCounterTv.text = getString(R.string.tyra_choose_deps) + " " +
                    getString(R.string.value_of_value, selectedSize.toString(), totalSize.toString())
        }
    }

    /**
     * The EDIT action reads the edited-location entry and any other action reads the new-location
     * entry; an absent entry gives null, which clears the location.
     */
    fun handleEditedGeoLocation(key: String, bundle: Bundle) {
        if (bundle["AddLocationDialogFragment.TAGaction"] == ActionMode.EDIT) {
            vm.setNewLocation(bundle.getParcelable<LocationData>("AddLocationDialogFragment.TAGeditedLocation") as Location?)
        } else {
            vm.setNewLocation(bundle.getParcelable<LocationData>("AddLocationDialogFragment.TAGnewLocation"))
        }
    }

    /**
     * Opens the matching editor for an attachment. The id comes from a FileData or FileJson, with
     * a temporary id as fallback. PDFs and images go to EditFileDialog and audio to the recorder,
     * all with edit false, while other types do nothing. If opening throws, an error snackbar is
     * shown and the view model is asked to delete the item with an empty uri; a failure there is
     * only logged.
     */
    fun openMediaItem(item: FileInterface) {
        var id = (item as? FileJson)?.id
        if (item is FileData) {
            id = item.id
        }
        try {
            when (item.mimeType.asEventMimeTypes()) {
                is PDF -> {
                    EditFileDialog.editPdf(
                        this, EditFile(
                            origin = item as Parcelable,
                            id = id ?: generateTempUUID(),
                            uri = item.uri,
                            mediaType = item.mimeType,
                            edit = false
                        )
                    )
                }

                is Image -> {
                    EditFileDialog.editImage(
                        this, EditFile(
                            origin = item as Parcelable,
                            id = id ?: generateTempUUID(),
                            uri = item.uri,
                            mediaType = item.mimeType,
                            edit = false
                        )
                    )
                }

                is Audio -> {
                    EventsRecordAudioDialog.show(
                        this, EditFile(
                            origin = item as Parcelable,
                            id = id ?: generateTempUUID(),
                            uri = item.uri,
                            mediaType = item.mimeType,
                            edit = false
                        )
                    )
                }
            }
        } catch (e: Exception) {
            vm.snackBar.showError()
            try {
                vm.handleEditedMedia(
                    EditFile(origin = item as Parcelable, id = id ?: generateTempUUID(),
                        uri = Uri.EMPTY, delete = true, mediaType = item.mimeType)
                )
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    /**
     * Passes the media edited in the audio dialog to the view model; a missing entry is passed as
     * null.
     */
    fun handleEditMedia(key: String, arguments: Bundle) {
        val editedMedia = arguments.getParcelable<EditFile>("EventsRecordAudioDialog.TAGeditFile")
        vm.handleEditedMedia(editedMedia)
    }

    /**
     * Adds a recording only when a path exists and the duration is not 0; getLong also returns 0
     * when the key is missing. The file name is the current local date-time plus ".mp4", and the
     * duration is stored as an Int in the metadata.
     */
    fun handleAddAudio(key: String, bundle: Bundle) {
        val filePath = bundle.getString("RecordAudioDialog.TAGFILE_PATH")
        val duration = bundle.getLong("RecordAudioDialog.TAGDURATION")
        if (filePath != null && duration != 0L) {
            val tempId = UUID.randomUUID().toString()
            val uri = filePath.toUri()
            val fileNameWithExtension = "${LocalDateTime.now()}.mp4"
            val audio = Audio(MediaFormat.Audio.mimeType)
            val metadata = FileMetadata(null, null, duration.toInt())
            val userRole = vm.userRole.replayCache.firstOrNull()
            val schoolSubClass = vm.userRole.replayCache.firstOrNull()?.schoolSubClass
            vm.addFileItem(
                FileData(
                    tempId,
                    false,
                    null,
                    null,
                    fileNameWithExtension,
                    audio,
                    metadata,
                    userRole,
                    schoolSubClass,
                    uri
                )
            )
        }
    }

    /**
     * Reads the push choice, the menu option and the final event from the publish dialog and
     * starts saving. The event entry is cast without null, so it has to be present.
     */
    fun handlePublishAs(key: String, bundle: Bundle) {
        val isPublishWithPush = bundle.getBoolean("EventsPublishAsDialog.TAGisPublishWithPush")
        val singleEventMenuOptions = bundle["EventsPublishAsDialog.TAGeventMenuOptions"] as SingleEventMenuOptions?
        val uploadEvent = bundle["EventsPublishAsDialog.TAGevent"] as UploadEvent
        vm.saveFilesAndThenEvent(isPublishWithPush, singleEventMenuOptions, uploadEvent)
    }

    /**
     * Same as handlePublishAs, for booking meetings, with the keys of the responsible-for dialog.
     */
    fun handleResponsibleFor(key: String, bundle: Bundle) {
        val isPublishWithPush = bundle.getBoolean("EventsResponsibleForDialog.TAGisPublishWithPush")
        val singleEventMenuOptions = bundle["EventsResponsibleForDialog.TAGeventMenuOptions"] as SingleEventMenuOptions?
        val uploadEvent = bundle["EventsResponsibleForDialog.TAGevent"] as UploadEvent
        vm.saveFilesAndThenEvent(isPublishWithPush, singleEventMenuOptions, uploadEvent)
    }

    /**
     * Keeps only rows of item type from the sectioned list, dropping rows of any other type, and
     * passes their kids to the view model.
     */
    fun handleSelectedParticipants(key: String, bundle: Bundle) {
        val selectedParticipants = (bundle["SelectParticipantsDialogFragment.TAGselectableParticipants"])
                as List<SectionedItem>
        val kids = selectedParticipants.filter { it.type == SectionedItem.VIEW_TYPE_ITEM }.map { (it.data as KidSubClassSelectable) }
        vm.updateParticipatingOrSeparateKids(kids)
    }

    /**
     * Parses the date dialog's answer according to the current event type. Information types
     * receive date strings read by LocalDate.parse, while booking meetings, activities and group
     * meetings receive JSON-encoded GroupedTimeSpans. Both may carry a JSON recurrence, which is
     * null when its key is absent; results for any other type are ignored.
     */
    fun handleSelectedDays(key: String, bundle: Bundle) {
        when (vm.uploadEvent.value.eventType) {
            EventType.INFORMATION,
            EventType.IMPORTANT_INFORMATION,
            -> {
                val dates = bundle.getStringArrayList("EventsSelectDatesDialogFragment.TAGselected_days").orEmpty()
                val selectedDates = dates.map { LocalDate.parse(it) }
                val recurrence = bundle.getString("EventsSelectDatesDialogFragment.TAGRECURRENCE_PARAMS")?.let {
                    json.decodeFromString<RecurrenceParams?>(it)
                }
                vm.updateSelectedDates(selectedDates, recurrence)
            }

            EventType.BOOK_MEETING,
            EventType.ACTIVITY,
            EventType.GROUP_MEETING,
            -> {
                val selectedTimeSpans = bundle.getStringArrayList("EventsSelectDatesDialogFragment.TAGselected_time_spans")
                val timeSpans = selectedTimeSpans.orEmpty().map {
                    json.decodeFromString<GroupedTimeSpans>(it)
                }
                val recurrence = bundle.getString("EventsSelectDatesDialogFragment.TAGRECURRENCE_PARAMS")?.let {
                    json.decodeFromString<RecurrenceParams?>(it)
                }
                vm.updateSelectedTimeSpans(timeSpans, recurrence)
            }

            else -> {}
        }
    }

    /**
     * Done closes the sheet and returns to the list. Otherwise the view model fetches the activity
     * just saved, when an id exists, and the sheet stays open.
     */
    fun handleCreatedActivityWhatNowDialog(key: String, bundle: Bundle) {
        val isDone = bundle.getBoolean("CreatedActivityWhatNowDialog.TAGisDone")
        if (isDone) {
            setDialogResultAndDismiss(returnToListAndUpdate = true, doUpdateList = false)
        } else {
            vm.savedEventTimeObjectId.value?.let { vm.fetchNewlyCreatedActivity(it) }
        }
    }

    /**
     * Continue dismisses the whole sheet and drops any unsaved input; cancel closes only the
     * alert.
     */
    private fun showUnsavedDataAlert() {
        AlertDialog.Builder(requireContext(), R.style.DeviceDialogTheme)
            .setTitle(R.string.events_continue_q)
            .setMessage(R.string.events_if_you_press_continue_unsaved_data_will_be_lost)
            .setPositiveButton(R.string.events_continue) { _, _ ->
                this@EventsCreateDialogFragment.dismiss()
            }
            .setNegativeButton(R.string.tyra_cancel) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Sends exactly one result: REQUEST_KEY when returnToListAndUpdate is false, and
     * REQUEST_KEY_CREATE_START_DIALOG when it is true, both with the same bundle that includes the
     * saved time object id. Calls in this file pass (true, false) after a save and (false, true)
     * for a details reload.
     */
    private fun setDialogResultAndDismiss(
        returnToListAndUpdate: Boolean,
        doUpdateList: Boolean,
    ) {
        if (!returnToListAndUpdate) {
            setFragmentResult(
                REQUEST_KEY,
                bundleOf(
                    LIST_ITEM_DATA to vm.listItemData,
                    EVENT_MENU_OPTIONS to vm.singleEventMenuOptions,
                    SHOW_DETAILS_DO_UPDATE to doUpdateList,
                    RETURN_TO_LIST_UPDATE to returnToListAndUpdate,
                    RETURN_TO_LIST_WITH_TIME_OBJECT_ID to vm.savedEventTimeObjectId.value
                )
            )
        }
        if (returnToListAndUpdate) {
            setFragmentResult(
                REQUEST_KEY_CREATE_START_DIALOG,
                bundleOf(
                    LIST_ITEM_DATA to vm.listItemData,
                    EVENT_MENU_OPTIONS to vm.singleEventMenuOptions,
                    SHOW_DETAILS_DO_UPDATE to doUpdateList,
                    RETURN_TO_LIST_UPDATE to returnToListAndUpdate,
                    RETURN_TO_LIST_WITH_TIME_OBJECT_ID to vm.savedEventTimeObjectId.value
                )
            )
        }
        dismiss()
    }

    fun handleParticipantsRecyclerViewClicked(selectedUser: KidSubClassSelectable) {
    }

    companion object {
        const val TAG = "EventsCreateDialogFragment.TAG"
        const val REQUEST_KEY = "EventsCreateDialogFragment.TAGrequestKey"
        const val REQUEST_KEY_CREATE_START_DIALOG = "EventsCreateDialogFragment.TAGrequestKeyCreateStartDialog"
        const val LIST_ITEM_DATA = "EventsCreateDialogFragment.TAGlistItemData"
        const val EVENT_MENU_OPTIONS = "EventsCreateDialogFragment.TAGeventMenuOptions"
        const val GROUP_BOOKING_EDIT = "EventsCreateDialogFragment.TAGGROUP_BOOKING_EDIT"
        const val SHOW_DETAILS_DO_UPDATE = "EventsCreateDialogFragment.TAGdoUpdateList"
        const val RETURN_TO_LIST_UPDATE = "EventsCreateDialogFragment.TAGreturnToListUpdate"
        const val RETURN_TO_LIST_WITH_TIME_OBJECT_ID = "EventsCreateDialogFragment.TAGreturnToListWithTimeObjectId"
        /**
         * These three private keys are used only inside this fragment: two carry arguments from
         * newInstance to the view model factory, and one is the request key for the
         * specific-person picker.
         */
        private const val SPECIFIC_REQUEST_KEY = "${TAG}specificRequestKey"
        private const val CREATE_DETAILS_DATA = "${TAG}createDetailsData"
        private const val DETAILS_DATA = "${TAG}detailsData"

        /**
         * All arguments are optional. A call with none gives the view model nulls and
         * groupBookingEdit false, and onViewCreated then treats the type as INFORMATION.
         */
        fun newInstance(
            createDetailsData: EventCreateDetailsData? = null,
            listItemData: EventListItemData? = null,
            detailsData: EventDetailsData? = null,
            singleEventMenuOptions: SingleEventMenuOptions? = null,
            groupBookedEdit: Boolean = false
        ): EventsCreateDialogFragment {
            return EventsCreateDialogFragment().apply {
                arguments = bundleOf(
                    CREATE_DETAILS_DATA to createDetailsData,
                    LIST_ITEM_DATA to listItemData,
                    DETAILS_DATA to detailsData,
                    EVENT_MENU_OPTIONS to singleEventMenuOptions,
                    GROUP_BOOKING_EDIT to groupBookedEdit
                )
            }
        }

        /**
         * Shown in the owner's parent fragment manager, so the sheet sits beside the owner and its
         * results are set on that manager.
         */
        fun show(
            owner: Fragment,
            createDetailsData: EventCreateDetailsData?,
            listItemData: EventListItemData?,
            detailsData: EventDetailsData?,
            singleEventMenuOptions: SingleEventMenuOptions?,
        ): EventsCreateDialogFragment {
            return newInstance(createDetailsData, listItemData, detailsData, singleEventMenuOptions).apply {
                show(owner.parentFragmentManager, TAG)
            }
        }

        /**
         * Builds edit data for a group booking from an overview item. Each free time becomes an
         * EventTimeSmall that starts and stops on the same date, eventFor is Kid and the type is
         * BOOK_MEETING. The sheet opens with EDIT and groupBookedEdit true, which the view model
         * receives as groupBookingEdit.
         */
        fun showBookingEdit(
            owner: EventBookingsOverviewDialog,
            item: EventBookingDetailItem
        ): EventsCreateDialogFragment {
            return newInstance(
                null,
                null,
                EventDetailsData(
                    eventGroupInfoId = item.eventGroupInfoId,
                    departmentIds = item.departmentIds,
                    type = EventType.BOOK_MEETING,
                    topic = item.topic,
                    content = item.content,
                    languageCode = item.languageCode,
                    eventDate = item.eventDate,
                    times = item.bookingOverview?.freeTimes.orEmpty().map {
                        EventTimeSmall(
                            startDate = it.date,
                            stopDate = it.date,
                            startTime = it.startTime,
                            endTime = it.endTime,
                            id = it.eventTimeId
                        )
                    },
                    files = item.files,
                    tags = item.tags,
                    location = item.location,
                    eventFor = EventFor.Kid,
                    eventResponsible = item.eventResponsible,
                    specificRoleIds = item.specificRoleIds,
                    separateBookingKidIds = item.separateBookingKidIds,
                    allowSeparateBooking = item.allowSeparateBooking,
                    allowComments = item.allowComments
                ),
                SingleEventMenuOptions.EDIT,
                true
            ).apply {
                show(owner.parentFragmentManager, TAG)
            }
        }
    }
}
