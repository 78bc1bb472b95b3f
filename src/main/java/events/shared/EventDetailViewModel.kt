/*
 * Backs an event detail screen: it loads one event's details into a state flow and runs booking,
 * comment, read-state and translation actions for that event. The user role is resolved once into
 * a replayed shared flow, and each EventController call here waits for its first value. Most
 * actions set isLoading before launching and clear it when the job completes. After a successful
 * repository call, an action usually reloads the details through updateEventDetails and sets the
 * flags doUpdateOfList, deleteEvent and dismissDialog for the UI to observe. Failures and NoData
 * responses are shown through snackBar.
 */
package events.shared

import events.shared.acceptEventBookingSelf as acceptBookingSelfAction
import events.shared.readNotices as readNoticesAction
import events.shared.checkAndUpdateEventTime as checkAndUpdateEventTimeAction
import events.shared.rebookBookingToTimeSlot as rebookBookingToAction
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.parse.ParseException
import events.models.EventComment
import events.models.EventDetailsData
import events.models.EventFor
import events.models.EventListItem
import events.models.EventListItemData
import events.models.FreeTime
import events.models.TranslationState
import events.shared.controller.EventController
import events.shared.filter.EventsFilterModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.DestType
import model.UserRole
import timber.log.Timber
import translation.Translation
import user_role.RealmController
import util.ParseResponse
import util.getCurrentUserRoleOrNull
import util.translateMany

/**
 * eventListItemData supplies the group and time ids for the first load and for every reload after
 * a successful action. destType and kidId are only used to pick the user role.
 */
class EventDetailViewModel(
    context: Context,
    val eventListItemData: EventListItemData,
    val destType: DestType?,
    val kidId: String?,
    val filterModel: EventsFilterModel?
) : ViewModel() {

    /**
     * One flag shared by all actions: each action sets it to true when it starts, and any one of
     * them sets it back to false when it finishes. cancelBooking, updateBooking and
     * checkAndUpdateEventTime never touch it.
     */
    val isLoading = MutableStateFlow(false)
    val snackBar = SnackBarLiveData(context)
    val repo = EventController()

    // Determine userRole based on passed parameters
    val userRole: SharedFlow<UserRole> = flow {
        // Eager sharing with a replay of 1 starts role resolution at construction, so a later
        // first() gets the cached role. A role found for the destination is emitted once. Every
        // other path keeps following RealmController.currentUserRoleFlow.
        if (destType != null) {
            try {
                val roleFromDest = RealmController.getCurrentUserRoleOrNull(context, destType, kidId)
                if (roleFromDest != null) {
                    emit(roleFromDest)
                } else {
                    // Fallback if no role found for destination. Emit global user role.
                    emitAll(RealmController.currentUserRoleFlow)
                }
            } catch (e: Exception) {
                // Cancellation of viewModelScope must propagate; otherwise it would be logged and
                // replaced by the global role fallback.
                if (e is CancellationException) throw e
                // Handle exception (e.g., group not found or error during role determination)
                Timber.e(e)
                // Fallback to global user role in case of error.
                emitAll(RealmController.currentUserRoleFlow)
            }
        } else {
            // destType is null, so use global user role.
            emitAll(RealmController.currentUserRoleFlow)
        }
    }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)


    /**
     * Set to true only after markAsUnread or cancelBooking succeeds. declineEventBookingSelf sets
     * it back to false.
     */
    val dismissDialog = MutableStateFlow<Boolean>(false)
    val doUpdateOfList = MutableStateFlow<Boolean>(false)
    /**
     * Starts as null; the actions in this class only ever set it to false after a success.
     */
    val deleteEvent = MutableStateFlow<Boolean?>(null)
    val deleteFutureEvents = MutableStateFlow<Boolean?>(null)
    /**
     * Stays null until the first successful details load. A failed load leaves the previous value
     * in place.
     */
    internal val _item = MutableStateFlow<EventDetailsData?>(null)
    val item: StateFlow<EventDetailsData?>
        get() = _item.asStateFlow()
    /**
     * A replay of 1 lets updateTranslation read the latest state with first(). That call suspends
     * until init emits the seed state.
     */
    val translationState = MutableSharedFlow<TranslationState>(replay = 1)

    /**
     * The translation seed waits for the first non-null item, so it is only emitted after a
     * successful load. If that load fails, translationState stays empty and updateTranslation
     * stays suspended.
     */
    init {
        updateEventDetails(eventListItemData)
        viewModelScope.launch {
            val details = item.filterNotNull().first()

            val canBeTranslated =
                Translation.canAndNeedsTranslation(details.languageCode, arrayOf(details.topic, details.content))

            translationState.emit(
                TranslationState(
                    originalText = listOf(details.topic, details.content),
                    translatedText = null,
                    languageCode = details.languageCode,
                    translated = false,
                    canTranslate = canBeTranslated
                )
            )
        }
        // Runs in its own coroutine, in parallel with the details load rather than after it.
        readNotices(context, eventListItemData.eventGroupInfoId)
    }

    /**
     * newEventTimeId, when given, replaces the list item's eventTimeId for this load only. Every
     * reload triggered by other actions passes eventListItemData without one.
     */
    fun updateEventDetails(eventListItem: EventListItem, newEventTimeId: String? = null) {
        isLoading.value = true
        viewModelScope.launch {
            // Suspends until the shared role flow has emitted, so a load started in init waits for
            // role resolution.
            val response = repo.getEventDetails(
                role = userRole.first(),
                eventGroupId = eventListItem.eventGroupInfoId,
                eventTimeId = newEventTimeId ?: eventListItem.eventTimeId,
            )
            when (response) {
                is ParseResponse.Failure -> snackBar.showError(response.exception)
                is ParseResponse.NoData -> snackBar.showError()
                is ParseResponse.Success -> {
                    // sort comments, newest first
                    val result = response.result.copy(
                        comments = response.result.comments?.sortedByDescending { it.postTime }
                    )
                    // StateFlow does not notify collectors when the new value equals the current
                    // one.
                    _item.emit(result)
                }
            }
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    /**
     * Delegates to the top-level action. No reload or flag changes follow here.
     */
    fun acceptEventBookingSelf(
        isSelfRole: Boolean,
        detailsData: EventDetailsData,
        messageText: String?,
        extraParticipants: Int,
    ) {
        isLoading.value = true
        viewModelScope.launch {
            acceptBookingSelfAction(detailsData, isSelfRole, messageText, extraParticipants)
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    /**
     * The current item is read without waiting; if nothing is loaded yet, the call returns and
     * only isLoading is reset.
     */
    fun declineEventBookingSelf(messageText: String? = null, extraParticipants: Int? = null) {
        isLoading.value = true
        viewModelScope.launch {
            val currentItem = item.first() ?: return@launch
            try {
                // Role and RolePlus events decline through the self-role endpoint; any other
                // eventFor goes through the self-kid endpoint. A missing eventTimeId makes
                // response null.
                val response =
                    if (currentItem.eventFor != EventFor.Role && currentItem.eventFor != EventFor.RolePlus) {
                        currentItem.eventTimeId?.let {
                            repo.declineBookingToEventTimeForSelfKid(userRole.first(), it, messageText, extraParticipants)
                        }
                    } else {
                        currentItem.eventTimeId?.let {
                            repo.declineBookingToEventTimeForSelfRole(userRole.first(), it, messageText, extraParticipants)
                        }
                    }
                // A Failure is rethrown, but the catch below only handles ParseException; any
                // other exception type propagates out of the coroutine.
                val result = when (response) {
                    is ParseResponse.Success -> response.result
                    is ParseResponse.Failure -> throw response.exception // Rethrow exception to catch block
                    is ParseResponse.NoData -> null
                    else -> null // Handle null response from ?.let blocks
                }
                // A null result (NoData or a missing eventTimeId) ends the call silently, with no
                // reload and no snackbar.
                if (result != null) {
                    updateEventDetails(eventListItemData)
                    doUpdateOfList.value = true
                    deleteEvent.value = false
                    dismissDialog.value = false
                }
            } catch (e: ParseException) {
                snackBar.showDialogError(e)
            }
        }.invokeOnCompletion { isLoading.value = false }
    }

    /**
     * Returns silently if no item is loaded or it has no eventTimeId. The participant id comes
     * from the eventDetailsData argument, not from the loaded item.
     */
    fun editBookingToEventTime(
        eventDetailsData: EventDetailsData,
        messageText: String?,
        extraParticipants: Int?
    ) {
        isLoading.value = true
        viewModelScope.launch {
            val currentItem = item.first() ?: return@launch
            val eventTimeId = currentItem.eventTimeId ?: return@launch

            // deleteMessage is true for a null or blank text. For example, "  " sets deleteMessage
            // = true and still passes "  " as message.
            val response = eventDetailsData.ownParticipantsData?.id?.let { ownId ->
                repo.editBookingDataToEventTime(
                    currentUserRole = userRole.first(),
                    eventTimeId = eventTimeId,
                    participantId = ownId,
                    deleteMessage = messageText.isNullOrBlank(),
                    message = messageText,
                    extraParticipants = extraParticipants
                )
            }
            when (response) {
                is ParseResponse.Failure -> snackBar.showError(response.exception)
                is ParseResponse.NoData -> snackBar.showError()
                is ParseResponse.Success -> {
                    updateEventDetails(eventListItemData)
                    doUpdateOfList.value = true
                    deleteEvent.value = false
                }
                // Reached when eventDetailsData has no own participant id, so no request was made.
                null -> snackBar.showError()
            }
        }.invokeOnCompletion { isLoading.value = false }
    }

    /**
     * Both ids are read from the current item without waiting. With nothing loaded, an empty
     * string is passed for each id.
     */
    fun makeComment(text: String) {
        isLoading.value = true
        viewModelScope.launch {
            val response = repo.makeComment(
                role = userRole.first(),
                eventGroupId = item.first()?.eventGroupInfoId ?: "",
                eventTimeId = item.first()?.eventTimeId ?: "",
                message = text,
            )
            when (response) {
                is ParseResponse.Failure -> snackBar.showError(response.exception)
                is ParseResponse.NoData -> snackBar.showError()
                is ParseResponse.Success -> {
                    updateEventDetails(eventListItemData)
                    doUpdateOfList.value = true
                    deleteEvent.value = false
                }
            }
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    /**
     * On success this reloads the details, so the edited comment appears in the newest-first
     * order.
     */
    fun editComment(comment: EventComment, commentText: String) {
        isLoading.value = true
        viewModelScope.launch {
            val response = repo.editComment(
                role = userRole.first(),
                commentId = comment.id,
                message = commentText,
            )
            when (response) {
                is ParseResponse.Failure -> snackBar.showError(response.exception)
                is ParseResponse.NoData -> snackBar.showError()
                is ParseResponse.Success -> {
                    updateEventDetails(eventListItemData)
                    doUpdateOfList.value = true
                    deleteEvent.value = false
                }
            }
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    /**
     * Removes the comment through deleteCommentToEvent. On success it follows the same
     * reload-and-flag steps as makeComment.
     */
    fun archiveComment(comment: EventComment) {
        isLoading.value = true
        viewModelScope.launch {
            val response = repo.deleteCommentToEvent(
                role = userRole.first(),
                commentId = comment.id,
            )
            when (response) {
                is ParseResponse.Failure -> snackBar.showError(response.exception)
                is ParseResponse.NoData -> snackBar.showError()
                is ParseResponse.Success -> {
                    updateEventDetails(eventListItemData)
                    doUpdateOfList.value = true
                    deleteEvent.value = false
                }
            }
        }.invokeOnCompletion {
            isLoading.value = false
        }

    }

    /**
     * The first call translates the original texts and marks the state translated. After that,
     * hasTranslation lets each further call flip translated between original and translated text
     * without a new request. The returned Job lets a caller wait for the new state.
     */
    fun updateTranslation(): Job = viewModelScope.launch {
        translationState.first().let { state ->
            if (state.hasTranslation) translationState.emit(state.copy(translated = !state.translated))
            else translationState.emit(
                state.copy(
                    translatedText = translateMany(state.originalText, state.languageCode),
                    translated = true
                )
            )
        }
    }

    /**
     * Fire-and-forget; only called from init with the list item's group id.
     */
    private fun readNotices(context: Context, groupInfoId: String) =
        viewModelScope.launch {
            readNoticesAction(context, groupInfoId)
        }

    /**
     * commentUpdate is not passed on. Neither isLoading nor any flag changes here.
     */
    fun checkAndUpdateEventTime(id: String, commentUpdate: Boolean?) {
        viewModelScope.launch {
            checkAndUpdateEventTimeAction(id)
        }
    }

    /**
     * On success it does not reload the details; it sets dismissDialog so the UI can close the
     * detail view.
     */
    fun markAsUnread(event: EventDetailsData) {
        isLoading.value = true
        viewModelScope.launch {
            val response = repo.unreadEvents(
                userRole = userRole.first(),
                groupInfoIds = listOf(event.eventGroupInfoId),
            )
            when (response) {
                is ParseResponse.Failure -> snackBar.showError(response.exception)
                is ParseResponse.NoData -> snackBar.showError()
                is ParseResponse.Success -> {
                    doUpdateOfList.value = true
                    deleteEvent.value = false
                    dismissDialog.value = true
                }
            }
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    fun cancelBooking(message: String?, clearParticipantOnly: Boolean) {
        viewModelScope.launch {
            // The shown time (a rebook moves it); eventTimeId!! throws if neither has one.
            // isLoading is not set for this call.
            val response = repo.declineBookingToEventTime(
                currentUserRole = userRole.first(),
                eventTimeId = item.value?.eventTimeId ?: eventListItemData.eventTimeId!!,
                kidIds = item.value?.kidId?.let { listOf(it) },
                message = message,
                removeTime = !clearParticipantOnly,
            )
            when (response) {
                is ParseResponse.Failure -> snackBar.showError(response.exception)
                is ParseResponse.NoData -> snackBar.showError()
                is ParseResponse.Success -> {
                    doUpdateOfList.value = true
                    dismissDialog.value = true
                }
            }
        }
    }

    /**
     * All arguments are passed unchanged to the top-level rebook action. Any reload or flag change
     * is left to that action.
     */
    fun rebookBookingTo(
        toTime: TimeSlotSelectable.TimeSlot?,
        message: String?,
        presentGuardians: List<String>?,
        clearParticipantOnly: Boolean?
    ) {
        isLoading.value = true
        viewModelScope.launch {
            rebookBookingToAction(toTime, message, presentGuardians, clearParticipantOnly)
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    /**
     * Reads the current item without waiting. It returns silently if the item, its eventTimeId or
     * the user's own participant id is missing.
     */
    fun updateBooking(message: String?, presentGuardians: Array<String>?) {
        viewModelScope.launch {
            val currentItem = item.value ?: return@launch
            val role = userRole.first()
            val eventTimeId = currentItem.eventTimeId ?: return@launch
            val ownId = currentItem.ownParticipantsData?.id ?: return@launch
            
            // Logic: if original message was not empty and new is null/empty -> delete
            val originalMessage = currentItem.ownParticipantsData?.message
            // For example, original "late" with new "" gives true; original null with new "" gives
            // false, and the empty message is sent as is.
            val deleteCurrent = !originalMessage.isNullOrBlank() && message.isNullOrBlank()
            
            val ids = presentGuardians?.toList() // Convert null Array to null List

            val response = repo.editBookingDataToEventTimeBooking(
                currentUserRole = role,
                eventTimeId = eventTimeId,
                participantId = ownId,
                deleteMessage = deleteCurrent,
                message = message,
                extraPresentUserRoleIds = ids
            )
            // Only a success reloads the details; doUpdateOfList and the other flags are not
            // changed here.
            when (response) {
                is ParseResponse.Failure -> snackBar.showError(response.exception)
                is ParseResponse.NoData -> snackBar.showError()
                is ParseResponse.Success -> {
                    updateEventDetails(eventListItemData)
                }
            }
        }
    }

    /**
     * Runs in the caller's coroutine, so the caller must be in a coroutine. It suspends until the
     * details have loaded at least once.
     */
    suspend fun getBookingFreeTimes(): List<FreeTime>? {
        isLoading.value = true
        val userRole = userRole.first()
        // after initialization must be not null
        val groupId = item.filterNotNull().first().eventGroupInfoId
        val response = repo.getFreeTimesToBook(
            userRole = userRole,
            eventGroupInfoId = groupId,
            filterOutPassedTimes = true,
        )
        // Cleared before the response is mapped, so it is already false when the snackbar shows.
        isLoading.value = false
        // The two results differ: NoData gives an empty list, while a Failure gives null after
        // showing the error. A caller can use this to tell "no free times" apart from an error.
        return when (response) {
            is ParseResponse.Failure -> {
                snackBar.showError(response.exception)
                null
            }

            ParseResponse.NoData -> emptyList()
            is ParseResponse.Success -> response.result
        }
    }
}
