/*
 * Loads the booking details of one event group, keeps them as the single replayed State, and
 * builds the lists shown in the booking dialogs from that State. On creation it fetches the
 * details with the current user role and marks the group's notices as read. Each later action
 * (translate, book, edit a message preview, send a reminder) reads the latest State and then
 * either emits a changed copy or reloads from the repository. Staff get staffList, grouped by the
 * chosen filter, while the time slots come from availableParentGroupedTimeSpans. Navigation and
 * dialog requests are sent through channels that are exposed as flows.
 */
package events.screens.bookings.dialogs

import events.screens.bookings.dialogs.readNotices as readNoticesSuspend
import android.content.Context
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import androidx.core.text.buildSpannedString
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import events.models.AlreadyBooked
import events.models.BookedMeeting
import events.models.BookedMessage
import events.models.BookingOverviewItem
import events.models.EventBookingDetailItem
import events.models.EventBookingItem
import events.models.EventBookingTime
import events.models.EventComment
import events.models.FreeTime
import events.models.Header
import events.models.KidNotBooked
import events.models.TranslationState
import events.shared.TimeSlotSelectable
import events.shared.controller.EventController
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.DestType
import model.UserRole
import se.weltalor.android.tyra.R
import translation.Translation
import user_role.RealmController
import util.ParseResponse
import util.SnackColor
import util.getDetailedException
import util.translateMany

/**
 * Either _item.groupInfoId or eventGroupId must be non-null, because loadDetailData and groupId
 * both fall back to eventGroupId!!, which throws when both are null.
 */
class EventBookingsOverviewViewModel(
    context: Context,
    private val _item: EventBookingItem?,
    private val eventGroupId: String?,
    val destType: DestType?,
    val kidId: String?,
) : ViewModel() {

    val snackbar = SnackBarLiveData(context)
    private val repo = EventController()

    /**
     * Replays the latest role to every collector and starts sharing eagerly. A null destType reads
     * the role from RealmController; otherwise the role comes from emitCurrentUserRole.
     */
    val userRole: SharedFlow<UserRole> = if (destType == null) {
        RealmController.currentUserRoleFlow.shareIn(viewModelScope, SharingStarted.Eagerly, 1)
    } else {
        flow { emitCurrentUserRole(context, this@EventBookingsOverviewViewModel) }
            .shareIn(viewModelScope, SharingStarted.Eagerly, 1)
    }

    /**
     * A single snapshot of the loaded group. id is the eventGroupInfoId from the server response,
     * and it is used later as the key for reminders and the reload-list event.
     */
    data class State(
        val id: String,
        val isStaff: Boolean = false,
        val details: EventBookingDetailItem,
        val translationState: TranslationState,
    )

    /**
     * Replay of one and no initial value: every _state.first() or state.first() suspends
     * until loadDetailData has succeeded once. If loading fails, callers such as sendReminder and
     * goBackAndReloadList stay suspended until the scope is cancelled.
     */
    private val _state = MutableSharedFlow<State>(1)
    val state: SharedFlow<State> = _state.asSharedFlow()
    /**
     * Emits only when the list of times actually changes. Because of this, translation toggles and
     * message edits do not regroup the time slots.
     */
    private val filteredStates = _state.transform { state -> emit(state.details.times) }.distinctUntilChanged()

    /**
     * Shared lazily with a replay of one, so the grouping runs once per distinct times list,
     * however many collectors there are.
     */
    val availableParentGroupedTimeSpans: SharedFlow<List<TimeSlotSelectable>> =
        filteredStates.map { groupTimeSlots(it) }.shareIn(viewModelScope, SharingStarted.Lazily, 1)
    val selectedTimeSlot: MutableStateFlow<TimeSlotSelectable.TimeSlot?> = MutableStateFlow(null)

    /**
     * Picks which branch of staffList is shown and starts on BOOKED.
     */
    val filterOn = MutableStateFlow(BookingFilterEnum.BOOKED)

    /**
     * A rendezvous channel, so send suspends until the UI collects the (eventGroupInfoId, timeId)
     * pair, and each pair reaches only one collector.
     */
    private val _goBackAndReloadList = Channel<Pair<String, String>>()
    val goBackAndReloadList = _goBackAndReloadList.receiveAsFlow()

    /**  Special cases when trying to book a meeting that is already booked **/
    val alreadyBooked: Flow<AlreadyBooked?> = state.map { it.details.alreadyBooked }
    /** Show Dialog **/
    private val _triedBookingAlreadyBookedMeeting = Channel<Unit>()
    /**
     * Receives the signal sent after a booking fails because the time was already booked.
     */
    val triedBookingAlreadyBookedMeetingShowDialog = _triedBookingAlreadyBookedMeeting.receiveAsFlow()

    /**
     * Re-runs on every change to the role, the filter or the state, but emits nothing for
     * non-staff roles or when bookingOverview is null. In those cases collectors keep the last
     * list they got, or get none at all.
     */
    val staffList: Flow<List<BookingOverviewItem>> = combineTransform(
        userRole, filterOn, _state
    ) { role, bfe, state ->
        if (!role.isStaff) return@combineTransform
        val bookingOverview = state.details.bookingOverview ?: return@combineTransform
        emit(
        when (bfe) {
            BookingFilterEnum.BOOKED -> {
                val bookedMeetings = bookingOverview.bookedMeetings
                val separateBookingKidIds = state.details.separateBookingKidIds.orEmpty().toSet()
                // Booked meetings whose kidId is in separateBookingKidIds are marked as separate
                // children while they are grouped.
                groupBookedMeetings(bookedMeetings, separateBookingKidIds)
            }

            BookingFilterEnum.AVAILABLE_TIMES -> {
                groupFreeTimes(bookingOverview.freeTimes)
            }

            BookingFilterEnum.CANCELED -> {
                bookingOverview.canceledMeetings
            }

            BookingFilterEnum.NOT_BOOKED -> {
                // The not-booked list passes through solveKidsNotBooked so that its free-time
                // flags agree with freeTimes.
                solveKidsNotBooked(bookingOverview.kidsNotBooked, bookingOverview.freeTimes)
            }

            BookingFilterEnum.HAS_MESSAGE -> {
                bookingOverview.messages
            }
        }
        )
    }

    /**
     * Loading and notice reading run as separate coroutines, so their order is not fixed.
     * readNotices may receive null when both ids are null, while loadDetailData would throw in
     * that case.
     */
    init {
        loadDetailData()
        val groupInfoId = _item?.groupInfoId ?: eventGroupId
        readNotices(context, groupInfoId)
    }

    /**
     * Each call starts a new coroutine, and a successful call replaces the State. Because of that,
     * reloads also throw away local edits such as reminder flags, translations and message
     * previews.
     */
    private fun loadDetailData() = viewModelScope.launch {
        val role = userRole.first()
        val groupInfoId = _item?.groupInfoId ?: eventGroupId!!
        repo.getDetailedInfoFromGroupInfoId(role, groupInfoId).also { result ->
            when (result) {
                is ParseResponse.Success -> {
                    val item = result.result
                    val eventGroupInfoId = item.eventGroupInfoId
                    val isStaff = userRole.first().isStaff
                    val trans = TranslationState(
                        originalText = listOf(item.topic, item.content),
                        languageCode = item.languageCode,
                        canTranslate = Translation.canAndNeedsTranslation(
                            item.languageCode,
                            arrayOf(item.topic, item.content)
                        )
                    )
                    // This first emit is what unblocks every caller waiting on _state.first().
                    _state.emit(State(eventGroupInfoId, isStaff, item, trans))
                }

                is ParseResponse.Failure -> {
                    snackbar.showError(result.exception)
                }

                ParseResponse.NoData -> {
                    snackbar.showError()
                }
            }
        }
    }

    /**
     * Lazy, so the formatter is built only when a booked-meetings header is first needed.
     */
    private val weekDayFormatter: DateTimeFormatter by lazy {
        EventBookingsOverviewWeekDayFormatter()
    }
    private val monthFormatter: DateTimeFormatter by lazy {
        MonthFormatter()
    }

    /**
     * Drops times that lack a start or an end, sorts the rest by date and then by start, and puts
     * a Header before each new date. For example, Mon 10:00, Mon 9:00, Tue 9:00 becomes
     * Header(Mon), 9:00, 10:00, Header(Tue), 9:00.
     */
    internal fun groupTimeSlots(list: List<EventBookingTime>): List<TimeSlotSelectable> {
        if (list.isEmpty()) return emptyList()
        val outList = mutableListOf<TimeSlotSelectable>()
        // LocalDate.MIN is the sentinel, so the first real date always differs from it and always
        // gets a header.
        var lastList = LocalDate.MIN
        val asSequence = list.filter { it.startTime != null && it.endTime != null }
            .sortedWith(compareBy({ it.date }, { it.startTime }))
            .asSequence()
        asSequence.forEach { eventBookingTime ->
            val item: TimeSlotSelectable.TimeSlot
            if (eventBookingTime.date != lastList) {
                lastList = eventBookingTime.date
                outList.add(TimeSlotSelectable.Header(eventBookingTime.date))
            }
            item = TimeSlotSelectable.TimeSlot(
                eventBookingTime.id,
                eventBookingTime.startTime!!,
                eventBookingTime.endTime!!,
                eventBookingTime.date
            )
            outList.add(item)
        }
        return outList
    }

    /**
     * Sorts free times by date and start and adds a month header whenever the month differs from
     * the month of the last header. A null start value makes the first item always get a header.
     * For example, 3 Mar, 20 Mar, 2 Apr gives Header(Mar), 3 Mar, 20 Mar, Header(Apr), 2 Apr.
     */
    private fun groupFreeTimes(list: List<FreeTime>): List<BookingOverviewItem> {
        if (list.isEmpty()) return emptyList()
        val outList = mutableListOf<BookingOverviewItem>()
        var lastList: LocalDate? = null
        list.sortedWith(compareBy({ it.date }, { it.startTime })).forEach { freeTime ->
            if (freeTime.date.month != lastList?.month ) {
                lastList = freeTime.date
                outList.add(Header(buildSpannedString { append(monthFormatter.format(freeTime.date)) }))
            }
            outList.add(freeTime)
        }
        return outList
    }

    /**
     * Sorts meetings by date and start and adds one header per distinct date. The header shows the
     * weekday at 0.8 times the size, then a space, then the day of the month at 1.2 times the
     * size. Two meetings on the same date therefore share one header.
     */
    private fun groupBookedMeetings(
        list: List<BookedMeeting>,
        separateKidsIds: Set<String>,
    ): List<BookingOverviewItem> {
        if (list.isEmpty()) return emptyList()
        val outList = mutableListOf<BookingOverviewItem>()
        var lastDate: LocalDate = LocalDate.MIN
        list.sortedWith(compareBy({ it.date }, { it.startTime })).forEach { t ->
            if (t.date != lastDate ) {
                lastDate = t.date
                // Weekday followed by day of month
                outList.add(Header(buildSpannedString {
                    val size = RelativeSizeSpan(0.8f)
                    append(weekDayFormatter.format(t.date), size, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    append(" ")
                    val dayOfMonthSize = RelativeSizeSpan(1.2f)
                    append(t.date.dayOfMonth.toString(), dayOfMonthSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }))
            }
            // Only meetings whose kid appears in separateKidsIds are copied with isSeparateChild
            // set; all others are added unchanged.
            val b = if (separateKidsIds.isNotEmpty() && separateKidsIds.contains(t.kidId)) {
                t.copy(isSeparateChild = true)
            } else t
            outList.add(b)

        }
        return outList
    }

    /**
     * If the presence of any true freeTimesAvailable flag does not match whether freeTimes is
     * non-empty, every kid's flag is overwritten with that value. For example, empty freeTimes
     * with one kid set to true makes all flags false. With non-empty freeTimes and mixed flags,
     * the list is returned unchanged.
     */
    private fun solveKidsNotBooked(
        kidsNotBooked: List<KidNotBooked>,
        freeTimes: List<FreeTime>,
    ): List<BookingOverviewItem> {
        /** Keeps freeTimesAvailable in line with whether any free times exist **/
        if (kidsNotBooked.any { it.freeTimesAvailable } != freeTimes.isNotEmpty()) {
            return kidsNotBooked.map { it.copy(freeTimesAvailable = freeTimes.isNotEmpty()) }
        } else return kidsNotBooked
    }

    /**
     * Suspends until the first State exists. If a translation is already stored, it only flips
     * between the original and the translated text. Otherwise it translates topic and content once
     * and shows the result.
     */
    fun updateTranslation() {
        viewModelScope.launch {
            val state = state.first()
            val translationState = state.translationState
            if (translationState.hasTranslation) {
                _state.emit(
                    state.copy(
                        translationState = translationState.copy(
                            translated = !translationState.translated
                        )
                    )
                )
            } else {
                val translated: List<String?> = translateMany(translationState.originalText, translationState.languageCode)
                _state.emit(state.copy(translationState = translationState.copy(translatedText = translated, translated = true)))
            }
        }
    }

    /**
     * A null kidId or timeId shows a generic error without calling the repository.
     */
    fun bookMeeting(kidId: String?, timeId: String?, presentUserRoleIds: List<String>?, message: String?) {
        if (kidId == null || timeId == null) {
            snackbar.showError()
            return
        }
        viewModelScope.launch {
            val role = userRole.first()
            repo.acceptBookingToEventTime(
                role, timeId, listOf(kidId), message = message, extraPresentUserRoleIds = presentUserRoleIds
            ).also {
                when (it) {
                    is ParseResponse.Success -> {
                         // replayCache is read without suspending. Staff, or a call made before
                         // any State has loaded, reload in place; otherwise the dialog asks the UI
                         // to go back and reload the list.
                         val currentState = _state.replayCache.firstOrNull()
                        if (currentState == null || currentState.isStaff) {
                            loadDetailData()
                        } else {
                            val state = _state.first()
                            _goBackAndReloadList.send(state.id to timeId)
                        }
                    }
                    is ParseResponse.Failure -> {
                        // Only error code 141 carrying a detail of 602 with the text "Already
                        // booked" leads to the reload and the dialog. Every other failure shows
                        // the exception.
                        when (it.exception.code) {
                            141 -> {
                                val triple = it.exception.getDetailedException()
                                if (triple != null && triple.first == 602 && triple.second == "Already booked") {
                                    handleTriedBookingOnAlreadyBookedMeeting()
                                } else {
                                    snackbar.showError(it.exception)
                                }
                            }
                            else -> {
                                snackbar.showError(it.exception)
                            }
                        }
                    }
                    ParseResponse.NoData -> {
                        snackbar.showError()
                    }
                }
            }
        }
    }

    /**
     * Replaces one message preview with the newest visible comment and the new comment count.
     * Nothing happens when either argument is null, there is no overview or message list, or
     * fromMessage is not found.
     */
    fun updateMessageComments(
        fromMessage: BookedMessage?,
        commentNumber: Int,
        changedVisibleComment: EventComment?,
    ) {
        if (fromMessage == null || changedVisibleComment == null) return
        viewModelScope.launch {
            val state = _state.first()
            val bookingOverview = state.details.bookingOverview ?: return@launch
            val currentList = bookingOverview.messages ?: return@launch
            var sublist = currentList
            // indexOf compares by equals, so fromMessage must still match the item stored in the
            // current State.
            val indexOf = currentList.indexOf(fromMessage)
            if (indexOf == -1) return@launch
            val newItem = fromMessage.copy(
                message = changedVisibleComment.comment,
                messageBy = changedVisibleComment.name,
                messageAt = changedVisibleComment.postTime,
                numberOfComments = commentNumber
            )
            sublist = sublist.toMutableList().apply { set(indexOf, newItem) }
            _state.emit(
                state.copy(
                    details = state.details.copy(bookingOverview = bookingOverview.copy(messages = sublist.toList()))
                )
            )
        }
    }

    /**
     * The repository gets the role id, the role's school id and groupId. On success,
     * goBackAndReloadList receives the literal "deleted" in place of a time id.
     */
    fun deleteGroupEvent() {
        viewModelScope.launch {
            val userRole = userRole.first()
            repo.deleteEventGroup(userRole.objectId, userRole.schoolPointer.objectId, groupId)
                .also {
                    when (it) {
                        is ParseResponse.Success -> {
                            goBackAndReloadList("deleted")
                        }
                        is ParseResponse.Failure -> {
                            snackbar.showError(it.exception)
                        }
                        ParseResponse.NoData -> {
                            snackbar.showError()
                        }

                    }
                }
        }
    }

    /**
     * Waits for the first loaded State to get the eventGroupInfoId, then asks the repository to
     * remind the kid's guardians.
     */
    fun sendReminder(context: Context, kidNotBooked: KidNotBooked) {
        viewModelScope.launch {
            val peekUserRoleId = userRole.first().objectId
            val eventGroupInfoId: String = _state.first().id
            repo.sendReminderForBooking(peekUserRoleId, eventGroupInfoId, kidNotBooked.kidId).also {
                when (it) {
                    is ParseResponse.Success -> {
                        val message = context.getString(R.string.reminder_sent, "\uD83D\uDC4D")
                        snackbar.showSnack(SnackColor.Green, message)
                        val remindedKid = kidNotBooked.copy(reminderSent = true)
                        // Reads the State again after the request, so the flag is applied to
                        // whatever State is current at that moment.
                        val state = _state.first()
                        val details = state.details
                        val bookingOverview = details.bookingOverview ?: return@launch
                        // Only the entry with the same kidId is swapped for the reminded copy; the
                        // other entries and their order stay as they were.
                        val mapIndexed =
                            bookingOverview.kidsNotBooked.map { if (remindedKid.kidId == it.kidId) remindedKid else it }
                        _state.emit(state.copy(
                            details = details.copy(bookingOverview = bookingOverview.copy(kidsNotBooked = mapIndexed))
                        ))
                    }
                    is ParseResponse.Failure -> {
                        snackbar.showError(it.exception)
                    }
                    ParseResponse.NoData -> {
                        snackbar.showError()
                    }
                }
            }
        }
    }

    /**
     * Runs readNoticesSuspend in the view model's scope, so the work is cancelled together with
     * the view model.
     */
    private fun readNotices(context: Context, groupInfoId: String?) = viewModelScope.launch {
        readNoticesSuspend(groupInfoId, context)
    }

    /**
     * Public entry point that starts a fresh load and returns its Job.
     */
    fun reloadDetails() = loadDetailData()

    /**
     * Reloads first so that the refreshed alreadyBooked data is in place when the dialog is shown.
     */
    private fun handleTriedBookingOnAlreadyBookedMeeting() {
        loadDetailData()
        // trySend does not suspend, and on this rendezvous channel the signal is only delivered
        // when a collector is waiting at that moment.
        _triedBookingAlreadyBookedMeeting.trySend(Unit)
    }

    /**
     * Suspends until the first State exists, then sends its id together with timeId to the list
     * screen.
     */
    fun goBackAndReloadList(timeId: String) {
        viewModelScope.launch {
            val state = _state.first()
            _goBackAndReloadList.send(state.id to timeId)
        }
    }

    /**
     * Computed on each access, giving the same id that loadDetailData uses.
     */
    val groupId: String get() {
        return _item?.groupInfoId ?: eventGroupId!!
    }
}
