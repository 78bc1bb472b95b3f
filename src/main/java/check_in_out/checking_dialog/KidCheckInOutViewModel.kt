/*
 * Backs a dialog that checks one kid in or out. A replayed kid flow feeds a Parse kid lookup, and
 * the school and the week schedule are derived from that lookup. These are combined into kidFlow
 * together with the pickup data, the role's read-only flag and the push option. checkInOutKid
 * picks a login or a logout from the kid's current state, and a shared callback clears isLoading,
 * reports errors or emits the result. The kid getter depends on _kid already holding a value,
 * which construction seeds.
 */
package check_in_out.checking_dialog

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import check_in_out.Action
import check_in_out.Helper
import check_in_out.Kid
import check_in_out.UserInterface
import com.parse.ParseObject
import custom.Day
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.KidSubClassKotlin
import model.Schedule
import model.SchoolSubClass
import repositories.ScheduleRepository
import user_role.RealmController
import util.handleParseExceptions
import check_in_out.checking_dialog.setComments as setCommentsUpdate
import check_in_out.checking_dialog.deleteCommentOption as deleteCommentUpdate
import util.toDate

class KidCheckInOutViewModel(context: Context, val snackbar: SnackBarLiveData, val isParent: Boolean, loadedKid: Kid) : ViewModel() {
    /**
     * Set to true only after a note has been deleted successfully.
     */
    var isUpdated = false

    internal val scheduleRepo = ScheduleRepository.get()

    val isLoading = MutableStateFlow(false)

    val isPinnedCardExpanded = MutableStateFlow(false)
    val isTempCardExpanded = MutableStateFlow(false)
    val isHiddenCardExpanded = MutableStateFlow(false)

    val pickUp = MutableStateFlow<UserInterface?>(null)

    /**
     * replay = 1 plus the seeding tryEmit puts loadedKid in the replay cache before anything
     * collects, so kid can read it at once.
     */
    internal val _kid = MutableSharedFlow<Kid>(replay = 1).apply {
        tryEmit(loadedKid)
    }

    /**
     * pickUp changes only when the new kid lists at least one pickup person; an empty or null list
     * keeps the earlier choice.
     */
    fun updateKid(kid: Kid) {
        viewModelScope.launch {
            _kid.emit(kid)
            if (!kid.pickupWho.isNullOrEmpty()) {
                pickUp.value = kid.pickupWho?.firstOrNull()
            }
        }
    }

    /**
     * The newest emitted kid; first() cannot fail because the replay cache was seeded at
     * construction.
     */
    val kid: Kid get() = _kid.replayCache.first()

    val selectedCheckInOutTime = MutableStateFlow(LocalTime.now())

    fun updateSelectedTime(time: LocalTime) { viewModelScope.launch { selectedCheckInOutTime.emit(time) } }

    /**
     * Emitting a kid with the same id does not trigger a new fetch. Eager sharing starts the fetch
     * when the view model is created.
     */
    val parseKid: SharedFlow<KidSubClassKotlin> = KidFromIdFlow(KidIdFlow(_kid).distinctUntilChanged()).flowOn(Dispatchers.IO).shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    private val school: Flow<SchoolSubClass> = SchoolFromKidFlow(parseKid).filterNotNull()

    /**
     * Until a value arrives this is null, and checkInOutKid then treats it as not allowed.
     */
    val showCheckInTime: LiveData<Boolean> = CheckInTimeEditAllowedFlow(school).asLiveData()
    val isKidCheckInOutWithoutPushAllowed: Flow<Boolean?> = CheckInPushOptionalFlow(school)

    /**
     * Shared eagerly so kidFlow and daySchedule reuse one schedule fetch. Parse errors are shown
     * on the snackbar.
     */
    private val schedule: SharedFlow<Schedule?> = ScheduleFromListFlow(
        WeekSchedulesFromKidFlow(parseKid, this).handleParseExceptions(snackbar)
    ).shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    val daySchedule: Flow<Day?> = DayFromScheduleFlow(schedule)

    /**
     * The kid with who picks it up and when filled in from today's schedule, then the role's
     * read-only flag and whether checking without a push is allowed.
     */
    val kidFlow: Flow<Triple<Kid, Boolean, Boolean>> = _kid.combine(schedule) { kid, schedule ->
        assignPickupWho(context, kid, schedule)
    }.combine(daySchedule, ::assignTimeToPickup)
        .onEach(::logPickupTime)
        .combine(RealmController.currentUserRoleFlow, ::kidWithReadOnly)
        .combine(isKidCheckInOutWithoutPushAllowed, ::combineReadOnly)

    /**
     * Has no replay, so an emission reaches only collectors that are active at that moment.
     */
    val finishWithChecking = MutableSharedFlow<Pair<Kid, Action>>()

    fun checkInOutKid(context: Context, extraTime: LocalTime, withPush: Boolean) {
        isLoading.value = true
        // A success without a push only clears loading. The action comes from the returned kid:
        // isCheckedIn 1 gives LOG_IN.
        val callback = Helper.UpdateCallback { kid, pushWasSent, error ->
            isLoading.value = false
            when {
                error != null -> snackbar.showDialogError(error)
                kid != null -> if (pushWasSent) {
                    viewModelScope.launch {
                        finishWithChecking.emit(kid to if (kid.isCheckedIn == 1) Action.LOG_IN else Action.LOG_OUT)
                    }
                }
            }
        }
        // isCheckedIn 1 means the kid is in, so this logs out at extraTime.
        if (kid.isCheckedIn == 1) { // when OUT

            Helper.logOutChild(context, kid, true, null, extraTime.toDate(), withPush, callback)
        } else { // when IN
            // extraTime is used only when the check-in time may be edited; otherwise the current
            // time is used.
            val selectedTime: java.time.LocalTime? = if (showCheckInTime.value == true) extraTime else java.time.LocalTime.now()
            val time = selectedTime?.toDate()
            // A value like "15:30" becomes ["15", "30"].
            val pickupTime = if (kid.timeToPickup != null) ArrayList( kid.timeToPickup!!.split(":")) else null
            Helper.logInChild(context, kid,null, pickUp.value, pickupTime, time, Action.LOG_IN, withPush, callback)
        }
    }

    /**
     * Option 0 or a null text does nothing.
     */
    fun setComments(context: Context, option: Int, text: String?, ) {
        if (option != 0 && text != null) {
            isLoading.value = true
            viewModelScope.launch { setCommentsUpdate(context, option, text) }
        }
    }

    fun deleteComment(option: Int) {
        if (option != 0) {
            isLoading.value = true
            viewModelScope.launch {
                // Waits for the first fetched Parse kid. On success it removes the comment
                // locally. Loading is cleared on every outcome.
                KidCheckingUseCase.deleteNoteOnKid(parseKid.first(), option) { result, error ->
                    if (error != null) {
                        snackbar.showDialogError(error)
                    } else if (result != null) {
                        isUpdated = true
                        viewModelScope.launch {
                            deleteCommentUpdate(option)
                        }
                    }
                    isLoading.value = false
                }
            }
        }
    }

    /**
     * Each card flag flips on its own.
     */
    fun togglePinnedCard() {
        isPinnedCardExpanded.update { !it }
    }

    fun toggleTempCard() {
        isTempCardExpanded.update { !it }
    }

    fun toggleHiddenCard() {
        isHiddenCardExpanded.update { !it }
    }
}
