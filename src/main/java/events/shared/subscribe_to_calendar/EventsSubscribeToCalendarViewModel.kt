/*
 * Builds and edits the calendar-subscription filter (departments, tagged kids, event types) shown
 * on screen and saves it to the server. On construction, three loaders fill the shared
 * `_updatedFilter` state in parallel while the saved subscription is fetched; a collector then
 * re-marks each entry as selected when it appears in the subscription data. Each user edit updates
 * `_updatedFilter` first, then calls `setEventCalendarSubscription`, which sends the selected ids
 * and stores the result in `_subscriptionData`, so the collector re-marks the filter again.
 * `isLoading` is set to true around each edit and set back to false in completion handlers.
 */
package events.shared.subscribe_to_calendar

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.parse.FindCallback
import com.parse.ParseObject
import documentation.models.UploadSettings
import events.models.EventType
import events.models.EventTypeSelectable
import events.models.EventsCalendarSubscriptionData
import events.shared.controller.EventController
import events.shared.filter.EventsFilterModel
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import live_data.SnackBarLiveData
import model.DepartmentSubClass
import model.DepartmentSubClassSelectable
import model.KidSubClassKotlin
import model.KidSubClassSelectable
import model.SchoolSubClass
import model.UserRole
import repositories.KidRepository
import timber.log.Timber
import user_role.RealmController
import util.ParseResponse

class EventsSubscribeToCalendarViewModel(context: Context) : ViewModel() {
    private val eventsRepo = EventController()
    private val kidRepo = KidRepository()
    /**
     * Starts true so the screen shows loading until the first subscription value reaches the
     * collector in `init`.
     */
    val isLoading = MutableStateFlow(true)
    val snackBar = SnackBarLiveData(context)

    /**
     * Shared eagerly with replay 1, so every `userRole.first()` call below gets the cached role
     * instead of running the flow body again.
     */
    val userRole: SharedFlow<UserRole> = flow {
        userRoleFlowBody(this)
    }.shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)
    val settings: SharedFlow<UploadSettings> = userRole
        .map { it.schoolSubClass }
        .let { UploadSettingsFlow(it, context) }
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)
    /**
     * Destructured in `setEventCalendarSubscription` as (hasDepartments, hasKids).
     */
    val hasRoles: Flow<Pair<Boolean, Boolean>> = userRole
        .let { StaffRoleFlow(it) }
        .shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)

    // loaders
    private val allSchoolDepartments: Deferred<List<DepartmentSubClass>> = viewModelScope.async {
        // `async` starts loading as soon as the view model is built; `initDepartments` awaits this
        // result.
        loadAllSchoolDepartments(context)
    }

    private val _subscriptionData = MutableStateFlow<EventsCalendarSubscriptionData?>(null)
    /**
     * A rendezvous channel: `send` suspends until a collector receives, and `receiveAsFlow` gives
     * each value to only one collector.
     */
    private val _triggerSubscriptionLinking = Channel<Pair<String, Boolean>>()
    val triggerSubscriptionLinking: Flow<Pair<String, Boolean>>
        get() = _triggerSubscriptionLinking.receiveAsFlow()

    /**
     * Single source of filter state; every writer goes through `update`, so parallel edits to
     * different fields are not lost.
     */
    internal val _updatedFilter = MutableStateFlow(EventsFilterModel())
    val updatedFilter: StateFlow<EventsFilterModel>
        get() = _updatedFilter.asStateFlow()

    /**
     * `coroutineScope` waits for the three launched loaders. `loadEventCalendarSubscription`
     * starts its own coroutine, so this scope does not wait for it.
     */
    init {
        viewModelScope.launch {
            isLoading.value = true
            coroutineScope {
                launch { initDepartments(context) }
                launch { initChildren() }
                launch { initTypes() }
                loadEventCalendarSubscription()
            }

            // listen to subscription data changes and solve filter accordingly
            _subscriptionData.collect { data ->
                if (data != null) {
                    // Runs on every subscription change, including the one stored after each save,
                    // and re-marks all three lists from the saved ids.
                    _updatedFilter.update { solveFilterData(it, data) }
                }
                // Also runs for the initial null value, so loading ends even when no subscription
                // exists.
                isLoading.value = false
            }
        }
    }

    internal suspend fun initDepartments(context: Context) {
        // A null persistence gives an empty stored set, so no department starts selected.
        val persistence = RealmController.realmPersistence(context)
        val selectedDepartments: Set<String> = persistence?.realmFilter?.selectedEventDepartments.orEmpty()
            .toSet()
        // filter to only get a school's specific deps
        val allDepartments = allSchoolDepartments.await()
            .filter { it.school == userRole.first().school }
        Timber.d(allDepartments.map { it.depName }.toString())
        val appliedDepartmentsFilter = if (allDepartments.isEmpty()) {
            emptyList()
        } else {
            allDepartments.map {
                // Pre-selects departments whose `uniqueId` was stored as selected.
                DepartmentSubClassSelectable(
                    department = it,
                    isSelected = selectedDepartments.contains(it.uniqueId),
                )
            }.sortedBy { it.department.depName }
        }

        // Only the departments field is replaced; the kids and types loaders write their own
        // fields at the same time.
        _updatedFilter.update {
            it.copy(
                departments = appliedDepartmentsFilter.toList(),
            )
        }
    }

    internal suspend fun initChildren() {
        val school = userRole.first().schoolPointer.objectId
        // Gathers the kid objects linked to active non-staff roles at this school; these are
        // fetched in full below.
        val realmRepresentedKidsAtSchool = RealmController.mRealms.orEmpty()
            .asSequence()
            .filter(IsActiveNonStaff)
            .flatMap { RealmUserRoles(it).asSequence() }
            .filter(RoleAtSchool(school))
            .mapNotNull(UserRoleKidSubClass)
            .toList()

        // A fetch error is logged here and taggedKids keeps its default, so the sibling loaders
        // and the collector below still run.
        val kids = try { suspendCoroutine<List<KidSubClassKotlin>> { cont ->
            ParseObject.fetchAllIfNeededInBackground(
                realmRepresentedKidsAtSchool,
                FindCallback<KidSubClassKotlin> { objects, e ->
                    if (e == null) cont.resume(objects) else cont.resumeWithException(e)
                }
            )
        } } catch (e: Exception) {
            Timber.e(e)
            return
        }

        // With no kids, `taggedKids` keeps its default value.
        if (kids.isEmpty()) return

        // Kids start unselected; the collector in `init` then marks those found in the saved
        // subscription.
        _updatedFilter.update {
            it.copy(
                taggedKids = kids
                    .map { kid -> KidSubClassSelectable(kid, false) }
                    .sortedBy { kid -> kid.kid.firstName }
            )
        }
    }

    internal suspend fun initTypes() {
        // Every known type starts unselected, sorted by `value`.
        val types = EventType.listOfAllTypes.map {
            EventTypeSelectable(it, false)
        }

        _updatedFilter.update {
            it.copy(
                eventTypes = types.toList().sortedBy { type -> type.eventType.value },
            )
        }
    }

    /**
     * Flips the entry whose `uniqueId` matches, based on the passed item's flag. For example,
     * passing a selected department A marks A unselected and leaves the others unchanged.
     */
    fun updateListOfDepartments(department: DepartmentSubClassSelectable) {
        isLoading.value = true
        viewModelScope.launch {
            // update view
            updatedFilter.first().let { filter ->
                val newList = filter.departments
                    .filterNotNull()
                    .map {
                        if (it.department.uniqueId == department.department.uniqueId) {
                            DepartmentSubClassSelectable(department.department, !department.isSelected)
                        } else {
                            it
                        }
                    }
                    .sortedBy { it.department.depName }

                // The view is updated before saving; `skipTrigger` keeps the linking event from
                // firing on filter edits.
                _updatedFilter.update { it.copy(departments = newList.toList()) }
            }

            // update repo
            setEventCalendarSubscription(isCopyUrl = false, skipTrigger = true)
        }.invokeOnCompletion { isLoading.value = false }
    }

    /**
     * Example: flags [true, false] select every department, while [true, true] clear every one; an
     * empty list stays empty.
     */
    fun toggleDepartments() {
        isLoading.value = true
        viewModelScope.launch {
            // select all unless every department is already selected
            val hasUnselectedDepartments = updatedFilter.first().departments.any { it?.isSelected == false }
            val targetValue = hasUnselectedDepartments

            // update view
            updatedFilter.first().let { filter ->
                val newList = filter.departments
                    .filterNotNull()
                    .map { DepartmentSubClassSelectable(it.department, targetValue) }
                    .sortedBy { it.department.depName }

                _updatedFilter.update { it.copy(departments = newList) }
            }

            // update repo
            setEventCalendarSubscription(isCopyUrl = false, skipTrigger = true)
        }.invokeOnCompletion { isLoading.value = false }
    }

    /**
     * Matches by `objectId` and negates the passed kid's flag.
     */
    fun updateListOfKids(child: KidSubClassSelectable) {
        isLoading.value = true
        viewModelScope.launch {
            // update view
            updatedFilter.first().let { filter ->
                val newList = filter.taggedKids
                    .filterNotNull()
                    .map {
                        if (it.kid.objectId == child.kid.objectId) {
                            KidSubClassSelectable(child.kid, !child.isSelected)
                        } else {
                            it
                        }
                    }
                    .sortedBy { it.kid.firstName }

                _updatedFilter.update { it.copy(taggedKids = newList.toList()) }
            }

            // update repo
            setEventCalendarSubscription(isCopyUrl = false, skipTrigger = true)
        }.invokeOnCompletion { isLoading.value = false }
    }

    /**
     * Same select-all/clear-all rule as `toggleDepartments`, applied to kids.
     */
    fun toggleKids() {
        isLoading.value = true
        viewModelScope.launch {
            // select all unless every kid is already selected
            val hasUnselectedKids = updatedFilter.first().taggedKids.any { it?.isSelected == false }
            val targetValue = hasUnselectedKids

            // update view
            updatedFilter.first().let { filter ->
                val newList = filter.taggedKids
                    .filterNotNull()
                    .map { KidSubClassSelectable(it.kid, targetValue) }
                    .sortedBy { it.kid.firstName }

                _updatedFilter.update { it.copy(taggedKids = newList.toList()) }
            }

            // update repo
            setEventCalendarSubscription(isCopyUrl = false, skipTrigger = true)
        }.invokeOnCompletion { isLoading.value = false }
    }

    /**
     * Matches by type `name` and negates the stored entry's flag, not the passed one.
     */
    fun updateListOfTypes(eType: EventTypeSelectable) {
        isLoading.value = true
        viewModelScope.launch {
            // update view
            updatedFilter.first().let { filter ->
                val newList = filter.eventTypes
                    .filterNotNull()
                    .map {
                        if (it.eventType.name == eType.eventType.name) {
                            EventTypeSelectable(it.eventType, !it.isSelected)
                        } else {
                            it
                        }
                    }
                    .sortedBy { it.eventType.value }

                _updatedFilter.update { it.copy(eventTypes = newList.toList()) }
            }

            // update repo
            setEventCalendarSubscription(isCopyUrl = false, skipTrigger = true)
        }.invokeOnCompletion { isLoading.value = false }
    }

    /**
     * Same select-all/clear-all rule, applied to event types.
     */
    fun toggleTypes() {
        isLoading.value = true
        viewModelScope.launch {
            // select all unless every type is already selected
            val hasUnselectedTypes = updatedFilter.first().eventTypes.any { it?.isSelected == false }
            val targetValue = hasUnselectedTypes

            // update view
            updatedFilter.first().let { filter ->
                val newList = filter.eventTypes
                    .filterNotNull()
                    .map { EventTypeSelectable(it.eventType, targetValue) }
                    .sortedBy { it.eventType.value }

                _updatedFilter.update { it.copy(eventTypes = newList.toList()) }
            }

            // update repo
            setEventCalendarSubscription(isCopyUrl = false, skipTrigger = true)
        }.invokeOnCompletion { isLoading.value = false }
    }

    /**
     * On failure, shows an error and leaves `_subscriptionData` as it was; NoData sets it to null.
     */
    internal fun loadEventCalendarSubscription() {
        viewModelScope.launch {
            when (val response = eventsRepo.getEventCalendarSubscription(userRole.first().objectId)) {
                is ParseResponse.Failure -> snackBar.showError(response.exception)
                ParseResponse.NoData -> _subscriptionData.value = null
                is ParseResponse.Success -> _subscriptionData.value = response.result
            }
        }
    }

    /**
     * Reads the current filter, saves its selected ids, and stores the server's reply. `isCopyUrl`
     * is passed through to the linking event.
     */
    fun setEventCalendarSubscription(isCopyUrl : Boolean, skipTrigger : Boolean = false) {
        viewModelScope.launch {
            val selectedDepartments = updatedFilter.first().departments
                .filterNotNull()
                .filter { it.isSelected }

            val selectedKids = updatedFilter.first().taggedKids
                .filterNotNull()
                .filter { it.isSelected }

            val selectedTypes = updatedFilter.first().eventTypes
                .filterNotNull()
                .filter { it.isSelected }

            // When a flag is false, null is sent for that list instead of a list of ids, even an
            // empty one.
            val (hasDepartments, hasKids) = hasRoles.first()

            // update repo
            when (val response = eventsRepo.setEventCalendarSubscription(
                schoolId = userRole.first().schoolSubClass.objectId,
                userRoleId = userRole.first().objectId,
                departmentIds = if (hasDepartments) selectedDepartments.map { it.department.uniqueId } else null,
                kidIds = if (hasKids) selectedKids.map { it.kid.objectId } else null,
                eventTypes = selectedTypes.map { it.eventType.value }
            )) {
                is ParseResponse.Failure -> snackBar.showError(response.exception)
                // NoData shows a generic error and leaves the stored subscription unchanged.
                ParseResponse.NoData -> snackBar.showError()
                is ParseResponse.Success -> {
                    // Storing the reply makes the `init` collector re-mark the filter from what
                    // the server saved.
                    _subscriptionData.value = response.result
                    // Example: with skipTrigger false and url "x", it sends ("x", isCopyUrl); a
                    // null or blank url sends nothing.
                    if(skipTrigger.not() && response.result.url.isNullOrBlank().not())
                        // Suspends until a collector of `triggerSubscriptionLinking` takes the
                        // value.
                        _triggerSubscriptionLinking.send(response.result.url!! to (isCopyUrl))
                }
            }
        }.invokeOnCompletion { isLoading.value = false }
    }


    /**
     * Keeps list order and items, setting each flag from the saved ids. For example, kidIds [k1]
     * with kids k1 and k2 gives k1 selected and k2 unselected.
     */
    internal fun solveFilterData(
        filter: EventsFilterModel,
        data: EventsCalendarSubscriptionData,
    ): EventsFilterModel = filter.copy(
        departments = filter.departments.map {
            // Null entries stay null and keep their place in the list.
            val department = it?.department ?: return@map null
            DepartmentSubClassSelectable(
                it.department,
                when (data.departmentIds.orEmpty().contains(department.objectId)) {
                    true -> true
                    false -> false
                }
            )
        },
        taggedKids = filter.taggedKids.map {
            val kid = it?.kid ?: return@map null
            KidSubClassSelectable(
                it.kid,
                when (data.kidIds.orEmpty().contains(kid.objectId)) {
                    true -> true
                    false -> false
                }
            )
        },
        eventTypes = filter.eventTypes.map {
            val eType = it?.eventType ?: return@map null
            EventTypeSelectable(
                it.eventType,
                when (data.eventTypes.orEmpty().contains(eType.value)) {
                    true -> true
                    false -> false
                }
            )
        },
    )
}
