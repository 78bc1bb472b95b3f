/*
 * Keeps the state of an event form that creates, edits or copies an event, centred on one
 * UploadEvent in a MutableStateFlow; the setters here replace it through update and copy. When the
 * view model is created, it prefills that upload from the create, edit or copy data on a
 * background dispatcher, and only then loads the tags for the event type. Media come in three
 * ways: a temporary camera URI, lists of picked URIs, or edit results that are sent through a
 * rendezvous channel and written back by updateEditedFile. Saving happens in two stages: files are
 * saved first into holders shared with the coroutine, and the completion callback then edits or
 * creates the event and sets the flags the screen watches. isLoading is raised at the start of
 * each long operation and lowered in its completion handler.
 */
package events.screens.type_info_important_meeting_and_activity.create

import kotlin.jvm.internal.Ref
import events.screens.type_info_important_meeting_and_activity.create.updateUploadEvent as updateUploadEventFromStart
import events.screens.type_info_important_meeting_and_activity.create.updateUploadEventFromCopy as updateUploadEventFromCopyDetails
import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import base_data.BaseDataFactory
import com.parse.ParseException
import documentation.models.MediaFormat
import documentation.models.UploadSettings
import documentation.upload.MediaCompressAndSaveLocally
import enums.Audio
import enums.EventMimeTypes
import enums.Image
import enums.PDF
import enums.asEventMimeTypes
import events.models.EventCreateDetailsData
import events.models.EventDetailsData
import events.models.EventListItemData
import events.models.EventResponsible
import events.models.EventType
import events.models.FileData
import events.models.RecurrenceParams
import events.models.SingleEventMenuOptions
import events.models.TimeSpan
import events.models.UploadEvent
import events.shared.GroupedTimeSpans
import events.shared.controller.EventController
import events.shared.media.EditFile
import java.time.LocalDate
import java.io.File
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import live_data.SnackBarLiveData
import model.DepartmentSubClass
import model.DepartmentSubClassSelectable
import model.FileParseClass
import model.KidSubClassKotlin
import model.KidSubClassSelectable
import model.Location
import model.TagJson
import model.TagParseClass
import model.UserRole
import repositories.LocationRepository
import repositories.TagRepository
import user_role.RealmController
import util.ParseResponse
import util.fetchAsNeeded
import util.getCurrentUserRole
import util.getFile
import util.getPublicUri

/**
 * The menu option decides in init whether the form is prefilled for edit, copy or a new event.
 * isBookingGroupEdit only changes how updateSelectedTimeSpans splits time spans into kept, added
 * and removed booking spans.
 */
class EventsCreateViewModel(
    context: Context,
    val createDetailsData: EventCreateDetailsData?,
    val detailsData: EventDetailsData?,
    val listItemData: EventListItemData?,
    val singleEventMenuOptions: SingleEventMenuOptions?,
    val isBookingGroupEdit: Boolean,
) : ViewModel() {

    /**
     * Holds the camera target from getTakeImageUri until acceptedMedia either uses it or clears
     * it.
     */
    private var tempFileItemUri: Uri? = null
    /**
     * Only the application context is kept, so a view model that outlives its activity holds no
     * reference to that activity.
     */
    internal val context: Context = context.applicationContext
    val isLoading = MutableStateFlow(false)
    val snackBar = SnackBarLiveData(this.context)
    private val tagsRepo = TagRepository()
    internal val locationRepo = LocationRepository()
    internal val eventController = EventController()
    /**
     * Shared eagerly with a replay of one, so every later first() call gets the latest role
     * without starting a new collection.
     */
    val userRole: SharedFlow<UserRole> = RealmController.currentUserRoleFlow.shareIn(
        viewModelScope, SharingStarted.Eagerly, 1
    )
    /**
     * Recomputed for the school of each emitted role, and kept with a replay of one for the same
     * reason as userRole.
     */
    val settings: SharedFlow<UploadSettings> = userRole
        .map { it.schoolSubClass }
        .let { UploadSettingsFlow(it, this.context) }
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)
    internal val _uploadEvent = MutableStateFlow(UploadEvent())
    val uploadEvent: StateFlow<UploadEvent>
        get() = _uploadEvent.asStateFlow()
    internal val _state: MutableStateFlow<EventsCreateDialogFragment.UiState> =
        MutableStateFlow(EventsCreateDialogFragment.UiState())
    val state: StateFlow<EventsCreateDialogFragment.UiState>
        get() = _state.asStateFlow()
    internal val _selectedTag: MutableStateFlow<TagJson?> = MutableStateFlow(null)
    val selectedTag: StateFlow<TagJson?>
        get() = _selectedTag.asStateFlow()
    val isInEditMode =
        MutableStateFlow(detailsData != null && singleEventMenuOptions == SingleEventMenuOptions.EDIT)
    private val savedEventReturnToListView = MutableStateFlow(false)
    val doReloadDetailsDialog = MutableStateFlow(false)
    val savedEventTimeObjectId: MutableStateFlow<String?> = MutableStateFlow(null)
    /**
     * Recalculated whenever either the settings or the upload changes, so the shown counter
     * follows every edit to the form.
     */
    val remainingNumbers: SharedFlow<Int> =
        combine(settings, uploadEvent) { uploadSettings, event ->
            RemainingNumbers()(uploadSettings, event)
        }
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)
    internal var allParseTags = MutableStateFlow<List<TagParseClass>>(emptyList())
    var allTags = MutableStateFlow<List<TagJson>>(emptyList())
    val newlyCreatedActivityList = MutableStateFlow<List<EventDetailsData>>(emptyList())
    /**
     * With a rendezvous channel, send in editMedia suspends until a collector of editedFile takes
     * the item, and each item goes to only one collector.
     */
    private val _editFile = Channel<EditFile>(Channel.RENDEZVOUS)
    val editedFile: Flow<EditFile> = _editFile.receiveAsFlow()
    internal val handleFilesLocally by lazy { MediaCompressAndSaveLocally() }
    internal val baseData = BaseDataFactory.getBaseDataController(this.context)
    /**
     * Starts loading as soon as the view model is built, because async uses its default eager
     * start.
     */
    internal val allSchoolDepartments: Deferred<List<DepartmentSubClass>> = viewModelScope.async {
        baseData.schoolDepartmentsFlow.first()
    }
    /**
     * Because of the lazy start, the kid data is loaded only on the first await, which
     * selectableKids triggers. It resolves to the first non-empty list with nulls removed, or to
     * an empty list if none arrives.
     */
    val kids: Deferred<List<KidSubClassKotlin>> = viewModelScope.async(
        start = CoroutineStart.LAZY
    ) {
        baseData
            .allKidsData()
            .asFlow()
            .filterNotNull()
            .map { it.data?.filterNotNull().orEmpty() }
            .onEach { }
            .firstOrNull { it.isNotEmpty() } ?: emptyList()
    }
    /**
     * Each distinct change of the selected departments emits the awaited kid list again, and that
     * list is the same on every emission.
     */
    val selectableKids: SharedFlow<List<KidSubClassKotlin>> = state
        .map { it.selectedDepartments }
        .distinctUntilChanged()
        .map {
            kids.await()
        }.shareIn(viewModelScope, SharingStarted.Lazily, 1)
    val eventResponsibles = MutableStateFlow<List<EventResponsible>>(emptyList())
    val isSevenDayCalendar = MutableStateFlow(false)

    init {
        viewModelScope.launch {
            // Edit needs detailsData, and copy needs both detailsData and createDetailsData. Any
            // other option, including null, prefills from createDetailsData alone. If the required
            // data is missing, nothing is prefilled.
            when (singleEventMenuOptions) {
                SingleEventMenuOptions.EDIT -> {
                    detailsData?.let {
                        updateUploadEventFromEdit(it)
                    }
                }
                SingleEventMenuOptions.COPY -> {
                    if (detailsData != null && createDetailsData != null) {
                        updateUploadEventFromCopy(createDetailsData, detailsData)
                    }
                }
                else -> {
                    createDetailsData?.let {
                        updateUploadEvent(createDetailsData)
                    }
                }
            }
            // The seven-day-week flag comes from the school settings of the current role. A
            // ParseException is shown with its details, and any other exception with a generic
            // error; isSevenDayCalendar then stays false.
            try {
                val role = RealmController.getCurrentUserRole(context)
                val schoolObj = role.schoolSubClass.fetchAsNeeded()
                val settings = schoolObj.settings!!.fetchAsNeeded()
                val is7DayCalendar = settings.eventIs7DayWeek
                isSevenDayCalendar.value = is7DayCalendar
            } catch (throwable: Exception) {
                when (throwable) {
                    is ParseException -> snackBar.showError(throwable)
                    else -> snackBar.showError()
                }
            }
        }
    }

    /**
     * Returns null, and leaves the stored URI as it was, when no temporary media URI can be made.
     */
    fun getTakeImageUri(): Uri? {
        val photoUri = handleFilesLocally.getTempMediaUri(
            context,
            MediaFormat.Image
        ) ?: return null
        tempFileItemUri = photoUri
        return photoUri
    }

    fun acceptedMedia(
        accepted: Boolean?,
        format: EventMimeTypes,
    ) {
        // A null or false answer drops the temporary URI. True hands it to the adder that matches
        // the format, and formats other than image, PDF and audio are ignored.
        when (accepted) {
            true -> when (format) {
                is Image -> addImages(listOfNotNull(tempFileItemUri))
                is PDF -> addPdf(listOfNotNull(tempFileItemUri))
                is Audio -> addAudio(listOfNotNull(tempFileItemUri))
                else -> Unit
            }
            else -> tempFileItemUri = null
        }
    }

    /**
     * The prefill runs on the Default dispatcher. Tags are loaded only when it completes, so the
     * onlyStaff filter in getTagsForThisEventType sees the prefilled upload. The completion
     * handler also runs after a failure or cancellation.
     */
    private fun updateUploadEvent(eventDetails: EventCreateDetailsData) {
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                updateUploadEventFromStart(eventDetails)
            }
        }.invokeOnCompletion {
            getTagsForThisEventType(eventDetails.eventType ?: EventType.INFORMATION)
        }
    }

    /**
     * Prefills the upload and the department choices from the edited event.
     */
    private fun updateUploadEventFromEdit(
        detailsData: EventDetailsData,
    ) {
        // Follows the same order as updateUploadEvent, but takes the tag type from the edited
        // event itself.
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                updateUploadEventFromEditCoroutine(detailsData)
            }
        }.invokeOnCompletion {
            getTagsForThisEventType(detailsData.type)
        }
    }

    /**
     * The type, departments and audience come from the create data, defaulting to INFORMATION.
     * Dates, topic, content and files come from the copied event.
     */
    private fun updateUploadEventFromCopy(
        eventCreateDetailsData: EventCreateDetailsData,
        detailsData: EventDetailsData,
    ) {
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                updateUploadEventFromCopyDetails(eventCreateDetailsData, detailsData)
            }
        }.invokeOnCompletion {
            getTagsForThisEventType(eventCreateDetailsData.eventType ?: EventType.INFORMATION)
        }
    }

    fun updateSelectedTag(tag: TagJson?) {
        viewModelScope.launch {
            _selectedTag.emit(tag)
        }
    }

    fun setNewLocation(location: Location?) {
        _uploadEvent.update { currentEvent ->
            currentEvent.copy(
                locationInterface = location
            )
        }
    }

    /**
     * Null entries and unselected kids are dropped. Book-meeting events store the rest as separate
     * booking kids; every other type stores them as participants.
     */
    fun updateParticipatingOrSeparateKids(listOfKids: List<KidSubClassSelectable?>) {
        _uploadEvent.update { currentEventUpload ->
            val uploadCopy = listOfKids.filterNotNull().filter { it.isSelected }
            if (currentEventUpload.eventType == EventType.BOOK_MEETING) {
                currentEventUpload.copy(
                    separateBookingKids = uploadCopy
                )
            } else {
                currentEventUpload.copy(
                    participatingKids = uploadCopy
                )
            }
        }
    }

    /**
     * Limits of 1 or less count as no limit. For example, 1 becomes null, while 5 stays 5.
     */
    fun updateLimitOfParticipants(limit: Int?) {
        _uploadEvent.update { currentEventUpload ->
            currentEventUpload.copy(
                maxParticipants = limit?.takeIf { it > 1 }
            )
        }
    }

    fun setTopic(title: String?) {
        _uploadEvent.update { currentEventUpload ->
            currentEventUpload.copy(
                topic = title
            )
        }
    }

    fun setContent(content: String?) {
        _uploadEvent.update { currentEventUpload ->
            currentEventUpload.copy(
                content = content
            )
        }
    }

    // select days
    fun updateSelectedDates(
        days: List<LocalDate>?,
        recurrenceParams: RecurrenceParams?,
    ) {
        _uploadEvent.update { current ->
            current.copy(
                dates = days,
                recurrence = recurrenceParams
            )
        }
    }

    // select timeSpans
    fun updateSelectedTimeSpans(
        timeSpans: List<GroupedTimeSpans>?,
        recurrenceParams: RecurrenceParams?,
    ) {
        // Days are the distinct dates in sorted order. The spans from all groups are flattened and
        // sorted by start, with ties broken by end.
        _uploadEvent.update { current ->
            val days = timeSpans?.map {
                it.date
            }?.distinct()?.sorted()
            val timeSpansPre = timeSpans?.map {
                it.timeSpans
            }?.flatten()?.sortedWith(
                compareBy(TimeSpan::startAt, TimeSpan::endAt)
            )
            val times: List<TimeSpan>?
            val removeBookingEvents: List<TimeSpan>?
            val bookingEvents: List<TimeSpan>?
            if (isBookingGroupEdit) {
                val timeSpansp = timeSpansPre?.filter {
                    !it.isFullDay
                }
                val currentBookingEvents = current.times ?: emptyList()
                val currentBookingEventsIds = timeSpansp?.mapNotNull {
                    it.id
                }?.toSet() ?: emptySet()
                // already saved time spans that are no longer selected
                val removedEvents = currentBookingEvents.filterNot {
                    it.id.isNullOrBlank()
                }.filterNot {
                    it.id in currentBookingEventsIds
                }
                val removedGivenEvents = (current.removeBookingEvents ?: emptyList()).filterNot {
                    it.id in currentBookingEventsIds
                }
                // Removals add up across calls; earlier removals are kept unless selected again. With
                // nothing to remove the field is null, not an empty list.
                removeBookingEvents = (removedEvents + removedGivenEvents).ifEmpty { null }
                // time spans without an id are new
                bookingEvents = timeSpansp?.filterNot {
                    !it.id.isNullOrBlank()
                }
                times = timeSpansp
            } else {
                bookingEvents = null
                removeBookingEvents = null
                times = timeSpansPre
            }
            // The start falls back to the recurrence start and then to today. The stop date can
            // stay null when there are no days and no recurrence end.
            val startDate = days?.firstOrNull() ?: recurrenceParams?.startsOn ?: LocalDate.now()
            val endDate = days?.lastOrNull() ?: recurrenceParams?.endsOn
            current.copy(
                startDate = startDate,
                stopDate = endDate,
                dates = days,
                times = times,
                removeBookingEvents = removeBookingEvents,
                addBookingEvents = bookingEvents,
                recurrence = recurrenceParams
            )
        }
    }

    /**
     * A null list does nothing. Otherwise the suspend addImages overload that takes this view
     * model does the work in viewModelScope; addPdf and addAudio below work the same way.
     */
    fun addImages(newFiles: List<Uri>?) {
        newFiles ?: return
        viewModelScope.launch {
            addImages(newFiles, this@EventsCreateViewModel)
        }
    }

    private fun addPdf(newFiles: List<Uri>?) {
        newFiles ?: return
        viewModelScope.launch {
            addPdf(newFiles, this@EventsCreateViewModel)
        }
    }

    private fun addAudio(newFiles: List<Uri>?) {
        newFiles ?: return
        viewModelScope.launch {
            addAudio(newFiles, this@EventsCreateViewModel)
        }
    }

    fun handleEditedMedia(editedFile: EditFile?) {
        editedFile ?: return
        // Delete takes precedence over edit or crop. A file with none of these flags is left
        // alone.
        when {
            editedFile.delete -> {
                removeMedia(editedFile)
            }
            editedFile.edit || editedFile.crop != null -> {
                editMedia(editedFile)
            }
        }
    }

    private fun removeMedia(editedFile: EditFile) {
        _uploadEvent.update { currentUploadEvent ->
            val allFiles = currentUploadEvent.files?.toMutableList()
            allFiles?.remove(editedFile.origin)
            currentUploadEvent.copy(
                files = allFiles?.toList()
            )
        }
    }

    fun addFileItem(fileItem: FileData?) {
        fileItem ?: return
        viewModelScope.launch {
            _uploadEvent.update { currentUploadEvent ->
                val allFilesCopy = currentUploadEvent.files.orEmpty()
                currentUploadEvent.copy(
                    files = allFilesCopy + fileItem
                )
            }
        }
    }

    private fun editMedia(
        editedFile: EditFile,
    ): DisposableHandle =
        viewModelScope.launch(Dispatchers.IO) {
            isLoading.value = true
            val uri = editedFile.uri
            val oldFile = when (uri?.scheme) {
                "content", "file" -> uri?.getFile(context)
                else -> null
            } ?: return@launch
            // Edited copies go under the cache directory, named by the current time in
            // milliseconds plus an extension chosen by media type. Types that are not PDF, image
            // or audio get .jpg.
            val tmpDir = File(context.cacheDir, "com.parse/files").also {
                it.mkdir()
            }
            val mimeType = when (editedFile.mediaType.asEventMimeTypes()) {
                is PDF -> ".pdf"
                is Image -> ".jpg"
                is Audio -> ".mp4"
                else -> ".jpg"
            }
            val newFile = File(
                tmpDir,
                System.currentTimeMillis().toString() + mimeType
            )
            oldFile.renameTo(newFile)
            val publicUri = newFile.getPublicUri(context)
            // Setting origin to the incoming EditFile lets updateEditedFile find and replace the
            // list entry that this edit came from.
            val editFile = editedFile.copy(
                origin = editedFile,
                uri = publicUri
            )
            // Suspends until the screen collects editedFile.
            _editFile.send(editFile)
        }.invokeOnCompletion {
            isLoading.value = false
        }

    fun updateEditedFile(
        editedFile: EditFile?,
        data: Uri?,
    ) {
        editedFile ?: return
        data ?: return
        viewModelScope.launch {
            // The edited file replaces its origin at the same position. Only images are processed
            // into new FileData; a PDF or any other type is removed without a replacement. If the
            // origin is not in the list, the return leaves the coroutine and the upload stays
            // unchanged.
            _uploadEvent.update { currentUploadEvent ->
                val allFiles = currentUploadEvent.files?.toMutableList()
                val positionIndex = allFiles?.indexOf(editedFile.origin)
                if (positionIndex != null && positionIndex < 0) return@launch
                if (allFiles != null && positionIndex != null) {
                    allFiles.removeAt(positionIndex)
                }
                val editedContent = when (editedFile.mediaType.asEventMimeTypes()) {
                    is PDF -> null
                    is Image -> handleFilesLocally.handleEditFileLocallyAndReturnFileData(
                        editedFile,
                        context,
                        data
                    )
                    else -> null
                }
                if (editedContent != null && positionIndex != null) {
                    allFiles?.add(positionIndex, editedContent)
                }
                currentUploadEvent.copy(
                    files = allFiles?.toList()
                )
            }
        }
    }

    /**
     * Every result, including failure and NoData, ends with an emission to allTags, which is then
     * an empty list for those two cases.
     */
    private fun getTagsForThisEventType(type: EventType) {
        isLoading.value = true
        viewModelScope.launch {
            val tags = mutableListOf<TagJson>()
            val role = userRole.first()
            val response = tagsRepo.getEventTags(role, type)
            when (response) {
                is ParseResponse.Failure -> snackBar.showError(response.exception)
                is ParseResponse.NoData -> {
                    // no-op
                }
                is ParseResponse.Success -> {
                    response.result.forEach {
                        tags.add(
                            TagJson(
                                id = it.objectId,
                                name = it.name,
                                color = it.color,
                                type = it.type,
                                category = it.category,
                                onlyStaff = it.onlyStaff
                            )
                        )
                    }
                    // allParseTags keeps every fetched tag. allTags is narrowed below to the
                    // staff-only or non-staff tags that match the current upload.
                    allParseTags.emit(response.result.sorted())
                }
            }
            allTags.emit(
                tags.toList()
                    .filter {
                        // Example: when the upload is marked onlyStaff, a tag whose onlyStaff is
                        // null is removed. When it is not, only tags whose onlyStaff is true are
                        // removed.
                        if (uploadEvent.first().onlyStaff) {
                            it.onlyStaff == true
                        } else {
                            it.onlyStaff != true
                        }
                    }
                    .sorted()
            )
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    /**
     * The holders are created here so the suspend overload can fill them and the completion
     * handler can read them. Edits receive the saved file ids; new events receive the
     * FileParseClass objects.
     */
    fun saveFilesAndThenEvent(isPublishWithPush: Boolean, singleEventMenuOptions: SingleEventMenuOptions?, mutatedEvent: UploadEvent) {
        isLoading.value = true
        val savedFiles = Ref.ObjectRef<MutableList<FileParseClass>?>().apply { element = mutableListOf() }
        val savedFileIds = mutableListOf<String>()
        viewModelScope.launch {
            saveFilesAndThenEvent(mutatedEvent, savedFiles, savedFileIds)
        }.invokeOnCompletion {
            isLoading.value = false
            if (singleEventMenuOptions == SingleEventMenuOptions.EDIT) {
                editEvent(isPublishWithPush, savedFileIds, mutatedEvent)
            } else {
                saveEvent(isPublishWithPush, savedFiles.element.orEmpty(), mutatedEvent)
            }
        }
    }

    /**
     * EditEventCoroutine reports its outcome through isResponseTrue. The details dialog reloads
     * only when that value is exactly true, and the list view is not returned to.
     */
    private fun editEvent(isPublishWithPush: Boolean, filesIds: List<String>, mutatedEvent: UploadEvent) {
        isLoading.value = true
        val isResponseTrue = Ref.ObjectRef<Boolean?>()
        viewModelScope.launch {
            EditEventCoroutine(
                mutatedEvent,
                this@EventsCreateViewModel,
                filesIds,
                isResponseTrue,
                isPublishWithPush
            ).run()
        }.invokeOnCompletion {
            isLoading.value = false
            savedEventReturnToListView.value = false
            doReloadDetailsDialog.value = isResponseTrue.element == true
        }
    }

    /**
     * The save writes the new event time id into the holder. The completion handler publishes that
     * id, which can be null, and asks for a return to the list view.
     */
    private fun saveEvent(isPublishWithPush: Boolean, files: List<FileParseClass>, mutatedEvent: UploadEvent) {
        isLoading.value = true
        val eventTimeObjectId = Ref.ObjectRef<String?>()
        viewModelScope.launch {
            SaveEventAction(
                mutatedEvent,
                this@EventsCreateViewModel,
                eventTimeObjectId,
                files,
                isPublishWithPush
            ).invoke(this)
        }.invokeOnCompletion {
            isLoading.value = false
            savedEventReturnToListView.value = true
            doReloadDetailsDialog.value = false
            savedEventTimeObjectId.value = eventTimeObjectId.element
        }
    }

    /**
     * The fetched event is appended, and its date becomes the only selected day. The tag, topic
     * and content are then reset whatever the response was, so the form is ready for the next
     * activity.
     */
    fun fetchNewlyCreatedActivity(activityTimeObjectId: String) {
        isLoading.value = true
        viewModelScope.launch {
            val role = userRole.first()
            val response = eventController.getEventDetails(
                role,
                null,
                activityTimeObjectId
            )
            when (response) {
                is ParseResponse.Failure -> snackBar.showError(response.exception)
                is ParseResponse.NoData -> {
                    // no-op
                }
                is ParseResponse.Success -> {
                    newlyCreatedActivityList.value = newlyCreatedActivityList.value + response.result
                    updateSelectedTimeSpans(
                        timeSpans = listOf(
                            GroupedTimeSpans(
                                response.result.eventDate,
                                emptyList(),
                                true
                            )
                        ),
                        recurrenceParams = null
                    )
                }
            }
            updateSelectedTag(null)
            setTopic(null)
            setContent(null)
            updateEditedFile(null, null)
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    fun switchAllDepartments() {
        viewModelScope.launch(Dispatchers.Default) {
            _state.update { currentSelectionState ->
                // select all unless every department is already selected
                val selectAll = currentSelectionState.selectedDepartments.any {
                    !it.isSelected
                }
                val newDepartmentsSelection = currentSelectionState.allDepartments.map {
                    DepartmentSubClassSelectable(
                        department = it,
                        isSelected = selectAll
                    )
                }
                currentSelectionState.copy(
                    selectedDepartments = newDepartmentsSelection
                )
            }
            _uploadEvent.update { currentEventUpload ->
                val stateUi = state.first()
                val selectedDepartments = stateUi.selectedDepartments
                currentEventUpload.copy(
                    departments = selectedDepartments.filter {
                        it.isSelected
                    }.map {
                        it.department
                    }
                )
            }
        }
    }

    fun selectDepartment(
        department: DepartmentSubClassSelectable,
    ): Job = viewModelScope.launch(Dispatchers.Default) {
        // The department with a matching uniqueId gets the opposite of the isSelected value passed
        // in; its current flag in the list is not read. The selected departments are then copied
        // into the upload, as in switchAllDepartments.
        _state.update { current ->
            val selectedDepartments = current.selectedDepartments.map {
                if (it.department.uniqueId == department.department.uniqueId) {
                    DepartmentSubClassSelectable(
                        department = department.department,
                        isSelected = !department.isSelected
                    )
                } else {
                    it
                }
            }
            current.copy(
                selectedDepartments = selectedDepartments
            )
        }
        _uploadEvent.update { currentEventUpload ->
            val selectedDepartments = _state.value.selectedDepartments
            currentEventUpload.copy(
                departments = selectedDepartments.filter {
                    it.isSelected
                }.map {
                    it.department
                }
            )
        }
    }

    fun updateAllowComments(checked: Boolean) {
        _uploadEvent.update { currentUploadEvent ->
            currentUploadEvent.copy(
                allowComments = checked
            )
        }
    }

    /**
     * Null or an empty array both clear the specific persons, so the field is never an empty list.
     */
    fun updateSpecificPersons(newSpecificPersonsIds: Array<String>?) {
        _uploadEvent.update { currentUploadEvent ->
            currentUploadEvent.copy(
                specificRoleIds = newSpecificPersonsIds?.toList()?.takeIf { it.isNotEmpty() }
            )
        }
    }
}
