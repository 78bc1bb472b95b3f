/*
 * Builds a selectable list of children for one event action, grouped by department. Kids load once
 * from the repository and are narrowed by the department filter and the search query. They are
 * then narrowed by the action in optionMenu, checked against the event's overview entries.
 * participantsFlow joins that result with the selected ids into header and kid rows.
 * updateParticipantIDs and updateDepNames edit the selection, which rebuilds participantsFlow;
 * isLoading is set around each change and cleared whenever participantsFlow emits.
 */
package events.shared

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import events.models.OverviewListItem
import events.models.ParticipantAdapterItem
import events.models.ResponseStatus
import events.shared.controller.EventController
import events.shared.filter.EventsFilterModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.KidSubClassKotlin
import model.UserRole
import repositories.KidRepository
import user_role.RealmController
import util.handleParseExceptionsOrEmpty

class HandleParticipantsViewModel(
    context: Context,
    val overviewItems: List<OverviewListItem>,
    val optionMenu: EventOptionActivitiesMenu,
    filterModel: EventsFilterModel
) : ViewModel() {

    /**
     * Given to handleParseExceptionsOrEmpty in the kid load, so load errors are reported through
     * it.
     */
    val snackBar = SnackBarLiveData(context)

    /**
     * Starts true so the screen shows loading until participantsFlow first emits.
     */
    val isLoading: MutableStateFlow<Boolean> = MutableStateFlow(true)

    val repo = EventController()

    /**
     * Eagerly with replay 1 starts collecting at creation, and late collectors still get the
     * latest role.
     */
    val userRole: SharedFlow<UserRole> = RealmController.currentUserRoleFlow
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)



    private val _filter = MutableStateFlow(filterModel)
    val filter: SharedFlow<EventsFilterModel> get() = _filter.asSharedFlow()


    /**
     * Wraps the constructor list and emits only that value, so the combines below re-run only when
     * kids, filter, search or selection change.
     */
    private val overviewFlow: StateFlow<List<OverviewListItem>> =
        MutableStateFlow(overviewItems).asStateFlow()


    /**
     * Null or blank turns the name search off.
     */
    val searchQuery = MutableStateFlow<String?>(null)


    private val childrenFlow: SharedFlow<List<KidSubClassKotlin>> =


     combine(
            flow {
                // The kid list is loaded once, when collection starts eagerly; load errors go
                // through handleParseExceptionsOrEmpty with the snackBar.
                emit(
                    KidRepository().loadKidsForSchoolSuspend(context, false)
                )

            }.handleParseExceptionsOrEmpty(snackBar),
            filter,
        ) { children, filter  ->
            if (filter.departments.isEmpty()) {
                children.sortedBy { it.kidName }
            } else {
                // Keeps a kid when its departmentClass objectId equals the uniqueId of any chosen
                // department; with departments A and B chosen, a kid in C is dropped.
                val filteredChildren = children.filter { child ->
                    filter.departments.map { it?.department?.uniqueId }
                        .contains(child.departmentClass?.objectId)
                }.sortedBy { it.kidName }

                filteredChildren

            }
        }.combine(searchQuery){ children, searchQuery ->
            if(searchQuery.isNullOrBlank()){
                children
            } else {
               // Case-insensitive substring match on fullName, so "an" matches "Anna"; kids with a
               // null fullName never match.
               children.filter{ it.fullName?.contains(searchQuery, ignoreCase = true) == true  }
            }



        }  .shareIn(viewModelScope, SharingStarted.Eagerly, 1)


    /**
     * Narrows the searched kids by the chosen action, using each overview entry's kidId against
     * the kid's objectId.
     */
    private val filteredKids = childrenFlow.combine(overviewFlow) { it, overviewItems ->

        when (optionMenu) {

            // Invited kids whose isPresent is false or null, i.e. not yet checked in.
            EventOptionActivitiesMenu.Present -> {
                val absentKidIds =
                    overviewItems.filter { it.requireResponseUserData?.isPresent != true && it.requireResponseUserData?.status == ResponseStatus.INVITED.value }
                        .mapNotNull { it.requireResponseUserData?.kidId }
                it.filter { kid ->
                    absentKidIds.contains(kid.objectId)
                }
            }

            // Kids already marked present.
            EventOptionActivitiesMenu.Left -> {
                val presentKidIds =
                    overviewItems.filter { it.requireResponseUserData?.isPresent == true }
                        .mapNotNull { it.requireResponseUserData?.kidId }
                it.filter { kid ->
                    presentKidIds.contains(kid.objectId)
                }
            }

            // Same rule as Left: only present kids can be counted.
            EventOptionActivitiesMenu.Count -> {
                val presentKidIds =
                    overviewItems.filter { it.requireResponseUserData?.isPresent == true }
                        .mapNotNull { it.requireResponseUserData?.kidId }
                it.filter { kid ->
                    presentKidIds.contains(kid.objectId)
                }
            }

            // Kids with no overview entry of any status, so anyone already on the event is hidden.
            EventOptionActivitiesMenu.Add -> {
                val notAddedKidIds =
                    overviewItems.mapNotNull { it.requireResponseUserData?.kidId }
                it.filter { kid ->
                    !notAddedKidIds.contains(kid.objectId)
                }
            }

            EventOptionActivitiesMenu.AddAndPresent -> {
                val notAddedKidIds =
                    overviewItems.mapNotNull { it.requireResponseUserData?.kidId }
                it.filter { kid ->
                    !notAddedKidIds.contains(kid.objectId)
                }
            }

            // Only kids whose entry has INVITED status.
            EventOptionActivitiesMenu.Remove -> {
                val addedKidIds =
                    overviewItems.filter { it.requireResponseUserData?.status == ResponseStatus.INVITED.value }
                        .mapNotNull { it.requireResponseUserData?.kidId }
                it.filter { kid ->
                    addedKidIds.contains(kid.objectId)
                }
            }

            // No action narrowing; every searched kid passes.
            EventOptionActivitiesMenu.Close -> {
                it
            }
        }


    }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)


    private val _selectedParticipantIDs = MutableStateFlow<List<String?>>(emptyList())
    val selectedParticipantIDs: StateFlow<List<String?>> get() = _selectedParticipantIDs.asStateFlow()

    /**
     * Re-runs whenever the kids, the overview or the selection changes, and rebuilds the whole row
     * list each time.
     */
    val participantsFlow = combine(filteredKids, overviewFlow, selectedParticipantIDs) { filteredKids, overViewItems, selectedIds ->
        // Group kids by department

        val groupedKids = filteredKids.filter { it.department != null }.groupBy { it.department!! }
            .mapValues { it.value.sortedBy { kid -> kid.kidName } }


        // Groups sort by department string; kids with a null department were dropped above and
        // never get a row.
        val sortedGroupedKids = groupedKids.toList().sortedBy { it.first }

        val adapterItems = mutableListOf<ParticipantAdapterItem>()


        // Build the list with headers and marked kids
        for ((department, kidsInDepartment) in sortedGroupedKids) {

            // Header counts selected kids over group size, e.g. 2 of 5 selected gives
            // HeaderData(department, 2, 5).
            val selectedNumbers = kidsInDepartment.count { kid ->
                kid.department == department && selectedIds.contains(kid.objectId)
            }

            // Add department header
            adapterItems.add(
                ParticipantAdapterItem.HeaderData(
                    department,
                    selectedNumbers,
                    kidsInDepartment.size
                )
            )
            // Add kids for this department


            for (kid in kidsInDepartment) {

                // Matched by participantId, not kidId; with no match isPresent and lastCountedAt
                // stay null for that row.
                val filteredOverviewItem =
                    overViewItems.firstOrNull { overViewItem ->
                        (overViewItem as? OverviewListItem.RequiredResponseUserData)?.participantId == kid.objectId
                    }?.requireResponseUserData



                adapterItems.add(
                    ParticipantAdapterItem.KidData(
                        kid,
                        optionMenu,
                        selectedIds.contains(kid.objectId),
                        filteredOverviewItem?.isPresent,
                        filteredOverviewItem?.lastCountedAt



                    )
                )
            }

        }

        // Cleared on every rebuild, which also ends the loading set by the update methods.
        isLoading.value = false

        adapterItems.toList() // Return an immutable list

    }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * Toggles one id: removed if already selected, otherwise added.
     */
    fun updateParticipantIDs(item: ParticipantAdapterItem) {
        isLoading.value = true
        viewModelScope.launch {
            // first() on a StateFlow returns its current value at once.
            val currentSelectedParticipantIDs = selectedParticipantIDs.first()

            if (currentSelectedParticipantIDs.contains(item.participantId)) {
                _selectedParticipantIDs.update { it.minus(item.participantId) }
            } else {
                _selectedParticipantIDs.update {
                    (it + item.participantId).distinct()
                }
            }
        }.invokeOnCompletion {
            // Runs when the coroutine ends, also on cancellation, so loading is not left on.
            isLoading.value = false
        }

    }

    /**
     * Toggles a whole department: if every kid in it is selected, all are deselected; otherwise
     * the missing ones are added.
     */
    fun updateDepNames(item: ParticipantAdapterItem) {
        isLoading.value = true
        viewModelScope.launch {
            // Uses filteredKids, so only kids visible under the current filter and action are
            // touched, matched by department name.
            val kidsWithDep = filteredKids.first().filter { it.department == item.departmentName }
                .map { it.objectId }

            val currentSelected = selectedParticipantIDs.first()
            // With 3 kids and 2 selected this is false, so all 3 end up selected; for an empty
            // group all() is true and nothing changes.
            val allSelected = kidsWithDep.all { currentSelected.contains(it) }
            kidsWithDep.forEach { kidId ->
                if (allSelected) {
                    _selectedParticipantIDs.update { it.minus(kidId) }
                } else {
                    _selectedParticipantIDs.update {
                        (it + kidId).distinct()
                    }
                }
            }


        }.invokeOnCompletion {
            isLoading.value = false
        }

    }


}
