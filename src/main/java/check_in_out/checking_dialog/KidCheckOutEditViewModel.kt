/*
 * Drives a dialog for editing a kid's pick-up person and check-out time. The kid is fetched once
 * from Parse and shared, and this week's schedule and the kid's relatives are both derived from
 * it. Each relative is paired with a flag saying whether it is the current pick-up choice. The
 * first schedule value starts a one-time load of the initial pick-up. save either sends an UPDATE
 * through Helper.logInChild or writes the choices onto the in-memory kid, and on success emits the
 * kid on finishWithUpdate.
 */
package check_in_out.checking_dialog

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base_data.BaseDataFactory
import check_in_out.Action
import check_in_out.Helper
import check_in_out.Kid
import check_in_out.UserInterface
import com.parse.ParseObject
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.KidSubClassKotlin
import model.Parent
import model.Schedule
import repositories.ScheduleRepository
import util.ParseResponse
import util.fetchAsNeeded
import util.weekYear

class KidCheckOutEditViewModel(
    context: Context,
    val snackBarLiveData: SnackBarLiveData,
    val kid: Kid,
    val updateDB: Boolean
) : ViewModel() {

    val isLoading = MutableStateFlow(false)

    /**
     * Eager sharing with replay 1 runs the fetch once, and both kidSchedule and relatives reuse
     * the fetched object.
     */
    private val parseKid = flow {
        emit(
            ParseObject.createWithoutData(
                KidSubClassKotlin::class.java,
                kid.id
            ).fetchAsNeeded()
        )
    }.shareIn(this.viewModelScope, SharingStarted.Eagerly, 1)


    private val kidSchedule = parseKid.map {
        // Only the current week is requested. NoData and Failure both give an empty list, so the
        // schedule becomes null and no day pick-up fallback is available.
        when (val res = ScheduleRepository.get()
            .getKidSchedules(it, listOf(LocalDate.now().weekYear))) {
            ParseResponse.NoData -> listOf()
            is ParseResponse.Failure -> listOf()
            is ParseResponse.Success -> res.result
        }.firstOrNull()
    }.onEach {
        // Because kidSchedule uses WhileSubscribed, this only fires while kidSchedule or day is
        // being collected.
        getSelectedPickUp(context, it)
    }.stateIn(
        this.viewModelScope,
        SharingStarted.WhileSubscribed(),
        null
    )

    var selectedPickUpLoaded: Boolean = false
    private fun getSelectedPickUp(context: Context, schedule: Schedule?) {
        // The flag is set before launching, so later schedule emissions don't start another
        // collector.
        if (selectedPickUpLoaded) return
        selectedPickUpLoaded =true
        isLoading.value = true
        viewModelScope.launch {
            // relatives replays its latest value. The first emission decides the pick-up, then
            // cancel() ends the coroutine so invokeOnCompletion clears isLoading.
            relatives.collect { pRelatives ->
                val selected = pRelatives?.firstOrNull { it.second }?.first
                // A relative already marked as selected wins; only if none is marked is the
                // schedule's pick-up for today used.
                val result = selected ?: schedule?.getDayPickUp(context, LocalDate.now())
                selectedPickUp.value = result
                cancel()
            }
        }.invokeOnCompletion {
            isLoading.value = false
        }

    }

    val day = kidSchedule.map { schedule ->
        schedule?.getDay(LocalDate.now()) to kid.timeToPickup
    }

    /**
     * Seeded from the first entry of kid.pickupWho, so relatives can mark that person before any
     * schedule arrives.
     */
    private val selectedPickUp = run {
        MutableStateFlow(this.kid.pickupWho?.firstOrNull())
    }
    val selectedCheckInOutTime = MutableStateFlow(solveStartPickupTime())


    val relatives = parseKid.map { ss ->
        BaseDataFactory.getBaseDataController(context).userRoleData
            .getRelatives(ss.school!!.objectId)
            .let { res ->
                when (res) {
                    is ParseResponse.Success -> res.result
                    else -> null
                }
            }?.get(ss.objectId)
    }.map {
        it?.let {
            // The first key is false for parents, so parents sort ahead of everyone else, then by
            // first name.
            it.sortedWith(compareBy({ it !is Parent }, { it.firstName }))  //to show parents first
        }
    }.combine(selectedPickUp) { users, selected ->
        users?.map {
            // A user counts as selected when either its id or its urId equals the selected id.
            it to (selected?.id == it.id || selected?.id == it.urId)
        }
    }.onEach {
        isLoading.update { false }
    }.shareIn(this.viewModelScope, SharingStarted.Eagerly, 1)

    val finishWithUpdate =
        MutableSharedFlow<Kid>()

    fun updateSelectedTime(time: LocalTime) {
        this.viewModelScope.launch {
            selectedCheckInOutTime.emit(time)
        }
    }

    /**
     * Acts as a toggle: choosing the current pick-up again, matched by id or urId, clears it to
     * null; any other user replaces it.
     */
    fun setPickUp(selected: UserInterface) {
        val state = selectedPickUp.value
        selectedPickUp.update {
            when {
                selected.id == state?.id -> null
                selected.urId == state?.id -> null
                else -> selected
            }
        }
    }

    fun save(context: Context) {
        isLoading.update { true }
        // updateDB chooses between persisting through Helper.logInChild and only editing the kid
        // held in memory.
        if (updateDB) {
            isLoading.update { true }
            // The time is passed as two zero-padded strings, e.g. 9:05 becomes "09" and "05".
            Helper.logInChild(
                context,
                kid,
                null,
                selectedPickUp.value,
                arrayListOf(
                    String.format("%02d", selectedCheckInOutTime.value.hour),
                    String.format("%02d", selectedCheckInOutTime.value.minute)
                ),
                null,
                Action.UPDATE
            ) { updatedKid, success, e ->
                isLoading.update { false }
                when {
                    // Only success with no exception closes via finishWithUpdate; otherwise the
                    // error is shown and the dialog stays open.
                    success && e == null -> {
                        viewModelScope.launch {
                            finishWithUpdate.emit(updatedKid)
                        }
                    }
                    else -> {
                        isLoading.update { false }
                        snackBarLiveData.showDialogError(e)
                    }
                }
            }

        } else {
            isLoading.update { true }
            this@KidCheckOutEditViewModel.viewModelScope.launch {
                // A null selection clears pickupWho instead of storing an empty list.
                kid.pickupWho = selectedPickUp.value?.let { listOf(it) }
                kid.timeToPickup =
                    selectedCheckInOutTime.value.format(DateTimeFormatter.ofPattern("HH:mm"))
                finishWithUpdate.emit(kid)
            }.invokeOnCompletion {
                isLoading.update { false }
            }
        }
    }

    /**
     * Falls back to 16:30 when timeToPickup is null or can't be parsed, e.g. "4pm" gives 16:30.
     */
    private fun solveStartPickupTime(): LocalTime {
        val ss = kid.timeToPickup
        return if (ss == null) {
            LocalTime.of(16, 30)
        } else {
            runCatching { LocalTime.parse(ss) }.getOrNull() ?: LocalTime.of(16, 30)
        }
    }
}
