/*
 * Loads a school's SS12k placements, children, groups and responsible persons along with its Tyra
 * departments, and exposes them filtered by the selected departments and by a search query. The
 * current user role feeds a chain of shared flows for the school and for its SS12k organisation
 * and organisation context. requestLoadData waits for the first value of each, runs the repository
 * calls on the IO dispatcher, and hands the lists to prepareTyraObjectsBlock. Replay-one shared
 * flows hold the latest lists. setObjectsFilteredOnDep reads their replay caches to rebuild the
 * LiveData behind allQuerySs12kTyraObjects whenever the object list or the department selection
 * changes.
 */
package admin.admin.ss12k

import admin.admin.ss12k.ss12k_models.Ss12kGroup
import admin.admin.ss12k.ss12k_models.Ss12kPerson
import admin.admin.ss12k.ss12k_models.Ss12kPlacement
import admin.admin.ss12k.ss12k_models.Ss12kTyraObject
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.parse.ParseException
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import live_data.SnackBarLiveData
import model.DepartmentSubClass
import model.KidSubClassKotlin
import model.SchoolSubClass
import model.UserRole
import user_role.RealmController
import util.fetchAsNeeded

class Ss12kTyraObjectsSharedViewModel(application: Application) :
    AndroidViewModel(application) {

    companion object {
        const val TAG = "Ss12kTyraObjectsSharedViewModel.TAG"
    }

    val repository = SS12kRepository()

    val isLoading = MutableStateFlow(false)
    val snackBar = SnackBarLiveData(application)

    /**
     * Holds only the latest full object list. Readers use replayCache.firstOrNull() and fall back
     * to an empty list before the first emission.
     */
    internal val allSs12kTyraObjects = MutableSharedFlow<List<Ss12kTyraObject>>(replay = 1)

    //Department handling
    val listOfTyraDepartments = MutableSharedFlow<List<DepartmentSubClass>>(replay = 1)
    /**
     * Built with mapNotNull, so departments without a name are dropped. This list can therefore be
     * shorter than listOfTyraDepartments.
     */
    private val listOfTyraDepartmentNames = MutableSharedFlow<List<String>>(replay = 1)
    /**
     * Matched against department names for objects with a Tyra kid, and against group display
     * names for the other objects.
     */
    val listOfSelectedDepartmentNames = MutableSharedFlow<List<String>>(replay = 1)

    // user role, its school and the school's ss12k organisation data
    private val currentUserRole = RealmController.currentUserRoleFlow
        .shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)
    /**
     * Each flow in the chain is started eagerly and replays one value, so first() in
     * requestLoadData returns as soon as each step has produced something.
     */
    private val school = FetchedSchoolSubClassFlow(currentUserRole)
        .shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)
    private val schoolOrganisationContext =
        OrganisationContextFlow(school)
            .shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)
    private val schoolOrganisation =
        OrganisationFlow(school)
            .shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)

    //Search bar handling
    val searchQuery = MutableLiveData<String?>(null)
    /**
     * True only when the number of selected names equals the number of departments. With 3
     * departments of which one has no name, the initial selection of 2 names gives false.
     */
    val isAllDepChecked = MutableStateFlow(false)

    private val ss12kObjectsFilteredOnDepartments = MutableLiveData<List<Ss12kTyraObject>>()
    /**
     * A blank or null query passes the department-filtered list through unchanged. Any other text
     * maps each new list through AllQueryTyraObjectsFilter built from that text.
     */
    val allQuerySs12kTyraObjects = searchQuery.switchMap { text ->
        if (text.isNullOrBlank()) {
            ss12kObjectsFilteredOnDepartments
        } else {
            ss12kObjectsFilteredOnDepartments.map(AllQueryTyraObjectsFilter(text))
        }
    }

    /**
     * Suspends until the user role, school, organisation and organisation context have each
     * emitted, then starts the load once with those values.
     */
    fun requestLoadData() {
        viewModelScope.launch {
            // wait for the first values emitted by the shared flows
            val userRole = currentUserRole.first()
            val school = school.first()
            val ss12kOrganisation = schoolOrganisation.first()
            val context= schoolOrganisationContext.first()
            loadSs12kBaseData(
                userRole, school, ss12kOrganisation, context
            )
        }
    }

    internal fun setObjectsFilteredOnDep() {
        // Reads only the replay caches, so it filters whatever was last emitted. It must run on
        // the main thread because it assigns LiveData.value.
        val allObjects = allSs12kTyraObjects.replayCache.firstOrNull() ?: emptyList()
    
        // Objects whose placement has a Tyra kid are kept when their department name is selected.
        // A null department name never matches a selected name.
        val withDepartment = allObjects.filter {
            it.ss12kPlacement.hasTyraKid && (listOfSelectedDepartmentNames.replayCache.firstOrNull() ?: emptyList()).contains(
            it.tyraDepartmentSubClass?.depName
            )
        }
        // Objects without a Tyra kid are kept by their SS12k group display name instead.
        val withGroup = allObjects.filter {
            !it.ss12kPlacement.hasTyraKid && (listOfSelectedDepartmentNames.replayCache.firstOrNull() ?: emptyList()).contains(
            it.group?.displayName
            )
        }
    
        // compareBy orders by department, kid first name, kid last name, group name, then start
        // date. A null key sorts before non-null ones, so objects without a kid come first within
        // a department.
        ss12kObjectsFilteredOnDepartments.value =
            (withDepartment + withGroup).sortedWith(
                compareBy(
                    {it.tyraDepartmentSubClass?.depName},
                    {it.tyraKid?.firstName},
                    {it.tyraKid?.lastName},
                    {it.group?.displayName},
                    {it.ss12kPlacement.startDate}
                )
            )
    }

    private suspend fun loadSs12kBaseData(
        userRole: UserRole,
        school: SchoolSubClass,
        schoolOrganisation: Ss12kOrganisation?,
        schoolOrganisationContext: Ss12kOrganisationContext?
    ) {
        val localDateNow = LocalDate.now().toString()

        // Without an organisation context none of the repository calls can run, so an error is
        // shown and nothing is loaded.
        if (schoolOrganisationContext == null) {
            snackBar.showError()
            return
        }


        withContext(Dispatchers.IO) {
            isLoading.value = true
            try {
                // load the school's tyra departments and their names
                val listOfTyraDepartments = repository.retrieveDepConForSchool(userRole)
                this@Ss12kTyraObjectsSharedViewModel.listOfTyraDepartments.emit(listOfTyraDepartments)
                // Right after this, listOfTyraDepartmentNames.first() returns the list just
                // emitted. The selection therefore starts as every named department.
                this@Ss12kTyraObjectsSharedViewModel.listOfTyraDepartmentNames.emit(listOfTyraDepartments.mapNotNull { it.depName })
                //reset to all department names initially
                this@Ss12kTyraObjectsSharedViewModel.listOfSelectedDepartmentNames.emit(listOfTyraDepartmentNames.first())

                // check if there is a department name for every department
                this@Ss12kTyraObjectsSharedViewModel.isAllDepChecked.emit(
                    (listOfTyraDepartmentNames.replayCache.firstOrNull() ?: emptyList()).size ==
                            (this@Ss12kTyraObjectsSharedViewModel.listOfTyraDepartments.replayCache.firstOrNull() ?: emptyList()).size

                )

                // repository loads of all important data for screen view and modifying
                val listOfGroups = repository.retrieveDepartmentCentricPlacementsGroup(
                        schoolOrganisationContext,
                        this@Ss12kTyraObjectsSharedViewModel.listOfTyraDepartments.first()
                    )
                // Organisation schools always load placements from the organisation. Other schools
                // use the group-based call only when the fetched context is department-centric.
                // Either organisation path throws a ParseException when the organisation is
                // missing, and the catch below turns it into a snackbar error.
                val listOfPlacements =
                    (if (school.isOrganisationSchool) repository.retrieveSchoolPlacements(
                        schoolOrganisation ?: throw ParseException(ParseException.OBJECT_NOT_FOUND, "Organisation not found"),
                        schoolOrganisationContext
                    ) else {
                        val fetchedOrganisationContext = schoolOrganisationContext.fetchAsNeeded()
                        if ((fetchedOrganisationContext as Ss12kOrganisationContext).isDepartmentCentric)
                            repository.retrieveDepartmentCentricSchoolPlacements(
                                schoolOrganisationContext,
                                listOfGroups
                            ) else repository.retrieveSchoolPlacements(
                            schoolOrganisation ?: throw ParseException(ParseException.OBJECT_NOT_FOUND, "Organisation not found"),
                            schoolOrganisationContext
                        )
                    }).filter {
                        // Keeps placements with no end date or one not before today. The
                        // comparison is on strings, and LocalDate.toString gives the ISO
                        // year-month-day form, so it follows calendar order only when endDate uses
                        // that same form.
                        it.endDate.isNullOrBlank() || (it.endDate ?: return@filter false) >= localDateNow
                    }
                val listOfChildren = repository.retrievePlacementsChildren(
                    schoolOrganisationContext, listOfPlacements
                )

                val listOfChildrenResponsiblePersons = repository.retrieveChildrenResponsiblePersons(
                    schoolOrganisationContext, listOfChildren
                )

                // Tyra kids are looked up by school id for the already date-filtered placements
                // only.
                val listOfPlacementsTyraKids =
                    repository.retrievePlacementsTyraKids(school.objectId, listOfPlacements)

                val listOfResponsiblesUserRoles = repository.retrieveEAResponsiblesUserRoles(
                    schoolOrganisationContext, school.objectId
                )

                // Every list is passed to prepareTyraObjectsBlock, which builds the combined
                // objects on the Default dispatcher.
                prepareTyraObjects(
                    listOfPlacements,
                    listOfChildren,
                    listOfGroups,
                    listOfChildrenResponsiblePersons,
                    listOfPlacementsTyraKids,
                    listOfResponsiblesUserRoles
                )
            } catch (e: ParseException) {
                // Any ParseException from the repository calls ends the load here. Lists emitted
                // before the failure stay in their flows.
                isLoading.value = false
                snackBar.showError(e)
            }
        }
    }

    private suspend fun prepareTyraObjects(
        listOfPlacements: List<Ss12kPlacement>,
        listOfChildren: List<Ss12kPerson>,
        listOfGroups: List<Ss12kGroup>,
        listOFChildrenResponsiblePersons: List<Ss12kPerson>,
        listOfPlacementsTyraKids: List<KidSubClassKotlin>,
        listOfResponsiblesUserRoles: List<UserRole>
    ) {
        withContext(Dispatchers.Default){
            prepareTyraObjectsBlock(
                listOfChildren,
                this@Ss12kTyraObjectsSharedViewModel,
                listOFChildrenResponsiblePersons,
                listOfPlacements,
                listOfGroups,
                listOfPlacementsTyraKids,
                listOfResponsiblesUserRoles
            )
        }
    }

    /**
     * Launching in viewModelScope and joining makes the caller wait for the block. The work itself
     * runs on the ViewModel's scope, so it is cancelled when the ViewModel is cleared.
     */
    internal suspend fun makeUpChildrensResponsiblesParseLinks(
        listOfTyraObjects: List<Ss12kTyraObject>,
        listOfResponsiblesPerson: List<Ss12kPerson>
    ) {
        viewModelScope.launch {
            makeUpChildrensResponsiblesParseLinksBlock(
                listOfTyraObjects,
                this@Ss12kTyraObjectsSharedViewModel,
                listOfResponsiblesPerson
            )

        }.join()
    }

    /**
     * Runs in viewModelScope so that setObjectsFilteredOnDep sees the new selection and sets the
     * LiveData on the main thread.
     */
    fun updateSelectedDepartments(names: List<String>) {
        //update list value
        viewModelScope.launch {
            listOfSelectedDepartmentNames.emit(names)
            // update all departments selection
            isAllDepChecked.emit(
                names.size == (listOfTyraDepartments.replayCache.firstOrNull() ?: emptyList()).size
            )
            // update filter
            setObjectsFilteredOnDep()
        }
    }

    /**
     * Replaces the object with the same placementId at its old position. If no match exists,
     * indexOf returns -1, remove does nothing, and the new object is appended at the end.
     */
    suspend fun updateSingleTyraObject(newTyraObject: Ss12kTyraObject) {
        viewModelScope.launch {
            isLoading.emit(true)
            val objectToChange =
                (allSs12kTyraObjects.replayCache.firstOrNull() ?: emptyList()).find {
                    it.placementId == newTyraObject.placementId
                }
            val mutableList = (allSs12kTyraObjects.replayCache.firstOrNull()
                ?: emptyList()).toMutableList()

            // find index for object removal, object insertion at same index
            val listIndexOfObjectToChange =
                mutableList.indexOf(objectToChange)
            mutableList.remove(objectToChange)
            if (listIndexOfObjectToChange >= 0) mutableList.add(listIndexOfObjectToChange, newTyraObject)
            else mutableList.add(newTyraObject)
            // A new immutable copy is emitted, so holders of the previous list never see it
            // change.
            allSs12kTyraObjects.emit(mutableList.toList())

            // Re-filtering is needed because the department-filtered LiveData is not derived from
            // allSs12kTyraObjects automatically.
            setObjectsFilteredOnDep()

            isLoading.emit(false)
        }.join()
    }

    /**
     * Clears the object list and then re-filters, so the visible list also becomes empty.
     */
    fun emitEmptyListOfTyraObjects() {
        viewModelScope.launch {
            allSs12kTyraObjects.emit(emptyList())
            setObjectsFilteredOnDep()
        }
    }

}
