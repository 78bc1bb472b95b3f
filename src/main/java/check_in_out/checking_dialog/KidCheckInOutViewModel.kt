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
import util.toDate

class KidCheckInOutViewModel(context: Context, val snackbar: SnackBarLiveData, val isParent: Boolean, loadedKid: Kid) : ViewModel() {
    var isUpdated = false

    private val scheduleRepo = ScheduleRepository.get()

    val isLoading = MutableStateFlow(false)

    val isPinnedCardExpanded = MutableStateFlow(false)
    val isTempCardExpanded = MutableStateFlow(false)
    val isHiddenCardExpanded = MutableStateFlow(false)

    val pickUp = MutableStateFlow<UserInterface?>(null)

    /**
     * The replay buffer of 1 lets tryEmit succeed with no collectors, so the loaded kid is cached
     * from construction on.
     */
    private val _kid = MutableSharedFlow<Kid>(replay = 1).apply {
        tryEmit(loadedKid)
    }

    fun updateKid(kid: Kid) {
        viewModelScope.launch {
            _kid.emit(kid)
            // An empty or null pickup list leaves the current pickUp selection unchanged.
            if (!kid.pickupWho.isNullOrEmpty()) {
                pickUp.value = kid.pickupWho?.firstOrNull()
            }
        }
    }

    /**
     * Never empty, because the constructor seeds the replay cache; it holds the most recently
     * emitted kid.
     */
    fun getKid() = _kid.replayCache.first()

    val selectedCheckInOutTime = MutableStateFlow(LocalTime.now())

    fun updateSelectedTime(time: LocalTime) { viewModelScope.launch { selectedCheckInOutTime.emit(time) } }

    /**
     * Keyed on objectId, so a kid update with the same id does not create a new object or refetch
     * the schedule and school.
     */
    val parseKid: SharedFlow<KidSubClassKotlin> = _kid.map { kid -> kid.objectId }.distinctUntilChanged().map { id -> ParseObject.createWithoutData(KidSubClassKotlin::class.java, id) }.flowOn(Dispatchers.IO).shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    private val school: Flow<SchoolSubClass> = parseKid.map { kid -> kid.schoolSync }.filterNotNull()

    val showCheckInTime: LiveData<Boolean> = school.map { it.showKidCheckInTime }.asLiveData()
    val isKidCheckInOutWithoutPushAllowed: Flow<Boolean> = school.map { it.isPushAllowedToKid }

    private val schedule: SharedFlow<Schedule> = parseKid.map { kid ->
        scheduleRepo.getSchedule(kid)
    }.handleParseExceptions(snackbar).map { Schedule(it) }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    val daySchedule: Flow<Day> = schedule.map { s -> s.getDaySchedule(LocalDate.now().dayOfWeek.value) }

    val kidFlow: Flow<Triple<Kid, Boolean, Boolean>> = _kid.onEach { kid ->
        Helper.initKidImage(kid)
    }.combine(schedule) { kid, schedule ->
        kid to (scheduleRepo.isWeekendOff(context) || schedule.daySchedules.map { it.isOffDay }.all { it })
    }.combine(daySchedule) { (kid, offWeek), ds ->
        Triple(kid, offWeek, ds.isOffDay)
    }.combine(RealmController.currentUserRoleFlow) { parsed, role ->
        val adjustment = Helper.adjustStaff(role, parsed.first, parsed.second)
        // A null adjustment keeps the computed off-week flag.
        if (adjustment != null) {
            parsed.copy(second = adjustment)
        } else parsed
    }.combine(isKidCheckInOutWithoutPushAllowed) { parsed, isAllowed ->
        val isNotification = parsed.first.isNotificationsEnabledIntended && parsed.first.essentialContacts.isNotEmpty()
        val isNotOffToday = !parsed.third
        // Third value: notifications intended with at least one essential contact, or push to kid
        // not allowed, and not an off day. For example, no contacts, push allowed, working day
        // gives false.
        Triple(parsed.first, parsed.second, (isNotification || !isAllowed) && isNotOffToday)
    }

    val finishWithChecking = MutableSharedFlow<Pair<Kid, Action>>()

    fun checkInOutKid(context: Context, extraTime: LocalTime, withPush: Boolean) {
        isLoading.value = true
        val callback = Helper.UpdateCallback { kid, pushWasSent, error ->
            isLoading.value = false
            when {
                error != null -> snackbar.showDialogError(error)
                // The finish event is emitted only when a push was sent; otherwise the dialog gets
                // no event.
                kid != null -> if (pushWasSent) {
                    viewModelScope.launch {
                        // The action follows the kid's state returned in the callback, not the
                        // state before the call.
                        finishWithChecking.emit(kid to if (kid.isCheckedIn == 1) Action.LOG_IN else Action.LOG_OUT)
                    }
                }
            }
        }
        // isCheckedIn == 1 means the kid is currently in, so this branch checks out.
        if (getKid().isCheckedIn == 1) { // when OUT

            Helper.logOutChild(context, getKid(), true, null, extraTime.toDate(), withPush, callback)
        } else { // when IN
            // A null LiveData value counts as hidden, so the current time is used instead of the
            // picked one.
            val selectedTime: java.time.LocalTime? = if (showCheckInTime.value == true) extraTime else java.time.LocalTime.now()
            val time = selectedTime?.toDate()
            // Splits a stored time such as "15:30" into ["15", "30"].
            val pickupTime = if (getKid().timeToPickup != null) ArrayList( getKid().timeToPickup!!.split(":")) else null
            Helper.logInChild(context, getKid(),null, pickUp.value, pickupTime, time, Action.LOG_IN, withPush, callback)
        }
    }

    fun setComments(context: Context, option: Int, text: String?, ) {
        // Option 0 and null text are ignored, leaving isLoading untouched.
        if (option != 0 && text != null) {
            isLoading.value = true
            viewModelScope.launch { setCommentsUpdate(context, this@KidCheckInOutViewModel, option, text) }
        }
    }

    fun deleteComment(option: Int) {
        if (option != 0) {
            isLoading.value = true
            viewModelScope.launch {
                KidCheckingUseCase.deleteNoteOnKid(parseKid.first(), option) { result, error ->
                    if (error != null) {
                        snackbar.showDialogError(error)
                    } else if (result != null) {
                        isUpdated = true
                        viewModelScope.launch {
                            deleteCommentUpdate(this@KidCheckInOutViewModel, option)
                        }
                    }
                    // Loading is cleared on error and success alike.
                    isLoading.value = false
                }
            }
        }
    }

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
