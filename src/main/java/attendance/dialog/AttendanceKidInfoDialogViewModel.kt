/*
 * Holds the state for a dialog that shows one kid's attendance info and lets the user set or
 * delete that kid's notes. The kid flow holds the latest Kid. parseKid turns each new id into a
 * fetched Parse object, schedule loads today's Day from the current week's schedules, and
 * kidWithSchedule joins the kid, the day and the CHECKING read-only flag. The note methods take
 * the latest parseKid, call KidCheckingUseCase, copy the result into the current Kid and re-emit
 * it, with progress set while the call runs.
 */
package attendance.dialog

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import check_in_out.checking_dialog.KidCheckingUseCase

import custom.Day

import java.time.LocalDate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

import live_data.SnackBarLiveData

import model.IsReadOnly
import model.Kid
import model.KidSubClassKotlin

import repositories.ScheduleRepository

import user_role.RealmController

import util.fetchAsNeeded
import util.weekYear
import util.handleParseExceptions

import com.parse.ParseException
import com.parse.ParseObject

class AttendanceKidInfoDialogViewModel(
    val snackBarLiveData: SnackBarLiveData,
    loadedKid: Kid
) : ViewModel() {

    val progress = MutableStateFlow(false)

    /**
     * Seeding the replay slot with loadedKid lets kid.first() in the note methods return at once.
     */
    val kid = MutableSharedFlow<Kid>(
        replay = 1
    ).also { it.tryEmit(loadedKid) }

    // The Parse object is only fetched again when the kid's id changes
    val parseKid: SharedFlow<KidSubClassKotlin> = kid
        .distinctUntilChangedBy { it.id }
        .map {
            val pointer = ParseObject.createWithoutData(KidSubClassKotlin::class.java, it.id)
            // If the fetch fails, the error is shown and the unfetched pointer is emitted, so
            // later steps still get an object that carries only the id.
            try {
                pointer.fetchAsNeeded()
            } catch (e: ParseException) {
                snackBarLiveData.showDialogError(e)
                pointer
            }
        }
        .shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)

    /**
     * Only the first returned schedule is used, and day is null when the result is null or empty.
     */
    val schedule: Flow<Day?> = parseKid
        .map { kid -> ScheduleRepository.get().getKidSchedules(kid, listOf(LocalDate.now().weekYear)) }
        .handleParseExceptions(snackBarLiveData)
        .map { it?.firstOrNull()?.getDay(LocalDate.now()) }

    /**
     * Emits only after all three sources have each emitted at least once.
     */
    val kidWithSchedule: Flow<Triple<Kid, Day?, Boolean>> = combine(
        kid,
        schedule,
        RealmController.currentUserRoleFlow
    ) { currentKid, day, role ->
        Triple(
            currentKid,
            day,
            role.isReadOnly(IsReadOnly.CHECKING)
        )
    }

    fun setComments(context: Context, option: Int, text: String?) {
        // Option 0 or a null text means nothing to save. Options 1, 2 and 3 write the pinned,
        // pickup and hidden notes.
        if (option == 0 || text == null) return
        progress.value = true
        viewModelScope.launch {
            val parseKid = parseKid.first()
            KidCheckingUseCase.setNoteOnKid(context, parseKid, option, text) { parseResultKid, exception ->

                if (exception != null) {
                    snackBarLiveData.showDialogError(exception)
                } else if (parseResultKid != null) {
                    // The callback is not suspending, so a new coroutine is needed to read kid and
                    // emit.
                    viewModelScope.launch {
                        val currentKid = kid.first()
                        when (option) {
                            1 -> currentKid.notis = parseResultKid.pinnedNote
                            2 -> currentKid.pickupInfo = parseResultKid.tempNote
                            3 -> currentKid.hiddenNotis = parseResultKid.hiddenNote
                        }
                        // The same Kid instance is re-emitted. Its id is unchanged, so parseKid
                        // does not fetch again.
                        kid.emit(currentKid)
                    }
                }
                // Progress is cleared on every callback, even before the launched local update
                // finishes.
                progress.value = false
            }
        }
    }

    fun deleteComment(option: Int) {
        if (option == 0) return
        progress.value = true
        viewModelScope.launch {
            val parseKid = parseKid.first()
            KidCheckingUseCase.deleteNoteOnKid(parseKid, option) { parseResultKid, exception ->
                if (exception != null) {
                    snackBarLiveData.showDialogError(exception)
                } else if (parseResultKid != null) {
                    viewModelScope.launch {
                        val currentKid = kid.first()
                        when (option) {
                            // Local fields are cleared only after the server delete succeeds.
                            1 -> currentKid.notis = null
                            2 -> currentKid.pickupInfo = null
                            3 -> currentKid.hiddenNotis = null
                        }
                        kid.emit(currentKid)
                    }
                }
                progress.value = false
            }
        }
    }
}
