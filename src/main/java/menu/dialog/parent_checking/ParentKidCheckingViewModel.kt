/*
 * Holds the state behind a dialog that checks one kid in or out and edits its notes. The replayed
 * kid value in _kid is the hub: its id drives a fetch of the stored kid record, which in turn
 * loads the school and this week's schedule. kidFlow merges these, fills in a pickup person and
 * pickup time when they are empty, and pairs the kid with whether the school leaves parent
 * checking unlocked. Actions read the current kid from the replay cache, change that object and
 * emit it again so kidFlow recomputes, while progress and finishWithChecking report results to the
 * UI.
 */
package menu.dialog.parent_checking

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import check_in_out.Action
import check_in_out.UserInterface
import check_in_out.checking_dialog.KidCheckingUseCase
import com.parse.ParseObject
import custom.Day
import java.time.LocalDate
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
import menu.Helper
import menu.Kid
import model.KidSubClassKotlin
import model.Schedule
import model.SchoolSubClass
import repositories.ScheduleRepository
import timber.log.Timber
import util.fetchAsNeeded
import util.weekYear
import util.handleParseExceptions

class ParentKidCheckingViewModel(
    context: Context,
    val snackbar: SnackBarLiveData,
    loadedKid: Kid,
) : ViewModel() {
    private val scheduleRepo = ScheduleRepository.get()
    val pickUp = MutableStateFlow<UserInterface?>(null)
    /**
     * The tryEmit succeeds at once because a replay buffer of one accepts a value with no
     * subscribers, so getKid can read the replay cache right after construction.
     */
    private val _kid = MutableSharedFlow<Kid>(replay = 1).apply {
        tryEmit(loadedKid)
    }
    /**
     * distinctUntilChanged on the id means that re-emitting the same kid after note or image edits
     * does not fetch again. The onEach runs after flowOn, so it is outside the IO dispatcher; it
     * copies lastName and re-emits without looping, because the id stays the same.
     */
    val parseKid: SharedFlow<KidSubClassKotlin> = _kid.map { it.id }
        .distinctUntilChanged()
        .map { ParseObject.createWithoutData(KidSubClassKotlin::class.java, it).fetchAsNeeded() }
        .flowOn(Dispatchers.IO)
        .onEach {
            val mKid = getKid()
            mKid.lastName = it.lastName
            _kid.tryEmit(mKid)
        }
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)
    /**
     * A kid without a school is filtered out, and kidFlow stays silent until a school arrives,
     * since combine waits for every source.
     */
    private val school: Flow<SchoolSubClass> = parseKid
        .map { it.school?.fetchAsNeeded() }
        .filterNotNull()
    /**
     * Only schedules for the current week are requested, and the first one is kept, or null when
     * there are none.
     */
    private val schedule: SharedFlow<Schedule?> = parseKid.map { scheduleRepo.getKidSchedules(it, listOf(LocalDate.now().weekYear)) }
        .handleParseExceptions(snackbar)
        .map { it?.firstOrNull() }
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)
    val daySchedule: Flow<Day?> = schedule.map { it?.getDay(LocalDate.now()) }
    /**
     * Each step mutates and passes on the same kid object. pickupWho is taken from today's
     * schedule only while it is still null, so a person chosen through updateKid is kept.
     */
    val kidFlow = combine(
        _kid.onEach {
            Timber.d("Time: ${it.timeToPickup}")
        },
        schedule,
    ) { mKid, schedule ->
        if (mKid.pickupWho == null && schedule != null) {
            val kidCurrentPickUp = schedule.getDayPickUp(context, LocalDate.now())
            mKid.pickupWho = kidCurrentPickUp?.let { arrayListOf(it) }
            pickUp.value = mKid.pickupWho?.firstOrNull()
        }
        mKid
    }.combine(daySchedule) { mKid, day ->
        if (day != null && day.hasTimes() && mKid.timeToPickup == null) {
            mKid.timeToPickup = day.endTime
        }
        mKid
    }.combine(school) { kid, mSchool ->
        kid to (mSchool.parentCheckInOutLocked != true)
    }
    /**
     * Starts true; in this class it is set false only after a failed check or after a note call
     * returns.
     */
    val progress = MutableStateFlow(true)
    /**
     * The extra buffer lets tryEmit from the non-suspending callbacks succeed while a collector is
     * still busy.
     */
    val finishWithChecking = MutableSharedFlow<Kid>(extraBufferCapacity = 1)
    val isPinnedCardExpanded = MutableStateFlow(false)
    val isTempCardExpanded = MutableStateFlow(false)
    var updateNote = false

    /**
     * Returns the live object held in the replay cache, not a copy, so changes made to it show up
     * in later emissions.
     */
    fun getKid() = _kid.replayCache.first()

    fun updateKid(kid: Kid) {
        viewModelScope.launch {
            _kid.emit(kid)
            // pickUp changes only for a non-empty list, so clearing pickupWho leaves the previous
            // pickUp value in place.
            if (kid.pickupWho?.isNotEmpty() == true) {
                pickUp.value = kid.pickupWho?.firstOrNull()
            }
        }
    }

    fun checkInOutKid(context: Context) {
        progress.value = true

        // A value of 1 means checked in, so the kid is logged out; any other value logs the kid
        // in.
        if (getKid().isCheckedIn == 1) {
            Helper.logOutChild(
                context,
                getKid(),
                false,
                null
            ) { kid, succeeded, e ->
                if (succeeded && e == null) {
                    finishWithChecking.tryEmit(kid)
                } else {
                    progress.value = false
                    snackbar.showError(e)
                }
            }
        } else {
            val user = getKid().pickupWho?.firstOrNull()
            // For example, "15:30" gives ["15", "30"]; a time without a colon gives null.
            val list = getKid().timeToPickup?.takeIf { it.contains(":") }?.split(":")
            Helper.logInChild(
                context,
                getKid(),
                null,
                user,
                list?.let { ArrayList(it) },
                Action.LOG_IN
            ) { kid, succeeded, e ->
                if (succeeded && e == null) {
                    finishWithChecking.tryEmit(kid)
                } else {
                    progress.value = false
                    snackbar.showError(e)
                }
            }
        }
    }

    /**
     * Returns true and re-emits the kid when either the image or the thumbnail differs from the
     * current kid; returns false for null.
     */
    fun checkIfImageHasUpdated(kid: KidSubClassKotlin?): Boolean {
        kid ?: return false
        if (kid.image != getKid().image || kid.thumbImage != getKid().thumbImage) {
            val kidUpdate = getKid()
            kidUpdate.image = kid.image
            kidUpdate.thumbImage = kid.thumbImage
            viewModelScope.launch {
                _kid.emit(kidUpdate)
            }
            return true
        }
        return false
    }

    /**
     * Option 1 edits the pinned note and option 2 edits the temporary note; option 0 or null text
     * does nothing. For any other option, the kid is emitted unchanged.
     */
    fun setComments(context: Context, option: Int, text: String?) {
        if (option == 0 || text == null) {
            return
        }
        progress.value = true
        viewModelScope.launch {
            KidCheckingUseCase.setNoteOnKid(context, parseKid.first(), option, text) { kid, e ->
                if (e != null) {
                    snackbar.showDialogError(e)
                } else if (kid != null) {
                    updateNote = true
                    viewModelScope.launch {
                        val mKid = _kid.first()
                        when (option) {
                            // pinned note
                            1 -> {
                                mKid.note = kid.pinnedNote
                            }
                            // temporary note
                            2 -> {
                                mKid.pickupInfo = kid.tempNote
                            }
                        }
                        _kid.emit(mKid)
                    }
                }
                // This runs in every callback, success or error, so the spinner always stops.
                progress.value = false
            }
        }
    }

    /**
     * Mirrors setComments but sets the chosen note to null.
     */
    fun deleteComment(context: Context, option: Int) {
        if (option == 0) {
            return
        }
        progress.value = true
        viewModelScope.launch {
            KidCheckingUseCase.deleteNoteOnKid(parseKid.first(), option) { kid, e ->
                if (e != null) {
                    snackbar.showDialogError(e)
                } else if (kid != null) {
                    updateNote = true
                    viewModelScope.launch {
                        val mKid = _kid.first()
                        when (option) {
                            // pinned note
                            1 -> {
                                mKid.note = null
                            }
                            // temporary note
                            2 -> {
                                mKid.pickupInfo = null
                            }
                        }
                        _kid.emit(mKid)
                    }
                }
                progress.value = false
            }
        }
    }

    /**
     * Each call flips the card between expanded and collapsed.
     */
    fun togglePinnedCard() {
        isPinnedCardExpanded.update { !it }
    }

    fun toggleTempCard() {
        isTempCardExpanded.update { !it }
    }
}
