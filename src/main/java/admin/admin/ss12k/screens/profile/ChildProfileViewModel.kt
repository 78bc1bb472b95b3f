/*
 * Holds the state for a screen that places a child in a department, creates the child as a kid
 * record and then invites the child's guardians one at a time. On creation it loads the school's
 * departments, the current user role and the login methods allowed for invitations. A department
 * is attached through updateTyraObjectItem or updateSelectedDepartmentAndPlace. Next,
 * saveChildAsNewKid stores the created kid on tyraObject. Only then does createParamsAndSendInvite
 * send an invite, using the contact details given through the setters. Results reach the UI
 * through LiveData flags and a replaying flow, and the two reset methods clear them between
 * children and between guardians.
 */
package admin.admin.ss12k.screens.profile

import admin.admin.ss12k.SS12kRepository
import admin.admin.ss12k.ss12k_models.Guardian
import admin.admin.ss12k.ss12k_models.Ss12kTyraObject
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import java.util.Locale
import live_data.SnackBarLiveData
import login.model.LoginMethod
import model.DepartmentSubClass
import model.IdpSubClass
import model.KidSubClassKotlin
import model.SchoolSubClass
import model.UserRole
import push.PDestType
import repositories.NotificationRepository
import user_role.RealmController
import util.fetchAsNeeded
import util.getCurrentUserRole

class ChildProfileViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Stays null when there is no logged-in user role, because the repository call is then
     * skipped.
     */
    val listOfTyraDepartments = MutableLiveData<List<DepartmentSubClass>?>()
    var selectedDepartment: DepartmentSubClass? = null
    /**
     * Assigned only inside the init coroutine, so reading it before that assignment runs throws
     * UninitializedPropertyAccessException; createParamsAndSendInvite reads it.
     */
    lateinit var userRole: UserRole
    val repository = SS12kRepository()
    val notificationRepository = NotificationRepository(application.applicationContext)
    val snackBar = SnackBarLiveData(application.applicationContext)
    val isLoading = MutableLiveData(false)
    val tyraObject = MutableLiveData<Ss12kTyraObject?>()
    val guardians = MutableLiveData<List<Guardian>>()
    val selectedGuardian = MutableLiveData<Guardian?>()
    /**
     * These three are written only through their setters, read only when building invite
     * parameters, and cleared by resetViewModelGuardianValues.
     */
    private val selectedPhone = MutableLiveData<String?>()
    private val selectedEmail = MutableLiveData<String?>()
    private val selectedCivicNo = MutableLiveData<String?>()
    val isDepartmentSelected = MutableLiveData(false)
    val isChildToBePlaced = MutableLiveData(false)
    val isTyraKidSaved = MutableLiveData(false)
    val isInvitationSuccess = MutableLiveData(false)
    val isShowInviteResultDialog = MutableLiveData(false)
    val isGuardianInvitable = MutableLiveData(false)
    val isAllGuardiansInvited = MutableLiveData(false)
    val isDialogPlacedSuccessDismissed = MutableLiveData(false)
    /**
     * Pairs the invited user role with the next flag that was passed to createParamsAndSendInvite.
     */
    val invitedUserRole = MutableLiveData<Pair<UserRole, Boolean>?>()
    /**
     * Read once at construction; when null, the department list stays null and the school name and
     * id sent by saveChildAsNewKid become empty strings.
     */
    private val loggedInUserRole = RealmController.mCurrentUserRole
    /**
     * Set by skipThisGuardian; null means there is no further guardian to offer.
     */
    var nextGuardianToInvite = MutableLiveData<Guardian?>()
    /**
     * Guardians skipped in the current round, matched with contains, so equality of Guardian
     * decides duplicates.
     */
    private val listOfSkippedGuardians = mutableListOf<Guardian>()

    // Approved invitation methods, replaying the latest value to new collectors
    private val _approvedInviteMethods = MutableSharedFlow<Set<LoginMethod>>(replay = 1)
    val approvedInviteMethods: SharedFlow<Set<LoginMethod>>
        get() = _approvedInviteMethods.asSharedFlow()

    init {
        viewModelScope.launch {
            // Load the school's departments and the current user role
            listOfTyraDepartments.value = loggedInUserRole?.let { repository.retrieveDepConForSchool(it) }
            // Set after the departments call returns and before the nested launch below is
            // started, which reads it.
            userRole = RealmController.getCurrentUserRole(application.applicationContext)

            // Fetch the approved invitation methods for the current IDP
            launch {
                val schoolSubClass = userRole.schoolSubClass.fetchAsNeeded() as SchoolSubClass
                val idp = schoolSubClass.idp?.fetchAsNeeded() as IdpSubClass?
                // A configuration whose role list leaves out role 350 is ignored
                val allowedMethods = if (idp != null) {
                    idp.configuration
                        ?.takeIf { it.forRoles?.contains(350) != false }
                        ?.approvedInviteMethod?.toSet()
                        ?: LoginMethod.values().toSet()
                } else {
                    LoginMethod.values().toSet()
                }
                // Because of the replay of one, a collector that subscribes after this emit still
                // receives the set.
                _approvedInviteMethods.emit(allowedMethods)
            }
        }
    }

    // ***  setters ***
    fun setSelectedGuardian(guardian: Guardian) {
        selectedGuardian.value = guardian
    }

    fun setSelectedCivicNo(civicNo: String?) {
        selectedCivicNo.value = civicNo
    }

    fun setSelectedPhone(phone: String?) {
        selectedPhone.value = phone
    }

    fun setSelectedEmail(email: String?) {
        selectedEmail.value = email
    }

    fun setIsGuardianInvitable(isInvitable: Boolean) {
        isGuardianInvitable.value = isInvitable
    }

    /**
     * A null department does nothing; otherwise the child is always marked for placement.
     */
    fun updateSelectedDepartmentAndPlace(_tyraDepSub: DepartmentSubClass?) {
        _tyraDepSub?.let { updateTyraObjectItem(tyraObject.value, it, true) }
    }

    fun setIsAllGuardiansInvited(_isInvited: Boolean) {
        isAllGuardiansInvited.value = _isInvited
    }

    fun setIsDialogPlacedSuccessDismissed(_isDismissed: Boolean) {
        isDialogPlacedSuccessDismissed.value = _isDismissed
    }

    fun updateTyraObjectItem(
        _tyraObject: Ss12kTyraObject?, _selectedDepartment: DepartmentSubClass?, _isPlaceChild: Boolean
    ) {
        isLoading.value = true
        selectedDepartment = _selectedDepartment
        // tyraObject gets a copy carrying the department, and the passed object is left unchanged;
        // a null object stays null.
        tyraObject.value = _tyraObject?.copy(tyraDepartmentSubClass = _selectedDepartment)
        // A department whose objectId is null or blank counts as not selected, so both flags are
        // false even when _isPlaceChild is true.
        isDepartmentSelected.value = !selectedDepartment?.objectId.isNullOrBlank()
        isChildToBePlaced.value =
            !selectedDepartment?.objectId.isNullOrBlank() && _isPlaceChild

        isLoading.value = false
    }

    fun saveChildAsNewKid() {
        isLoading.value = true
        viewModelScope.launch {
            // Missing names become empty strings; an empty family name makes KID_NAME the given
            // name followed by a single space, since take(1) of an empty string is empty.
            val givenName = tyraObject.value?.ss12kPerson?.givenName ?: ""
            val familyName = tyraObject.value?.ss12kPerson?.familyName ?: ""
            val parameters = hashMapOf<String, Any?>().apply {
                put(FIRST_NAME, givenName)
                put(LAST_NAME, familyName)
                // Given name followed by the upper-cased initial of the family name
                put(KID_NAME, givenName + " " + familyName.take(1).uppercase(Locale.ROOT))
                put(NIN, tyraObject.value?.ss12kPerson?.civicNo ?: "")
                put(SCHOOL_NAME, loggedInUserRole?.school ?: "")
                put(SCHOOL_ID, loggedInUserRole?.schoolPointer?.objectId ?: "")
                put(PLACEMENT_ID, tyraObject.value?.placementId ?: "")
                put(DEPARTMENT, tyraObject.value?.tyraDepartmentSubClass?.depName ?: "")
                put(DEPARTMENT_POINTER_ID, tyraObject.value?.tyraDepartmentSubClass?.objectId ?: "")
                // Always sent as true with every new kid.
                put(ADD_KIDS_EXTRA, true)
            }
            saveChild(parameters)
            isLoading.value = false
        }
        isLoading.value = false
    }

    /**
     * The outcome arrives through the repository callback: an error goes to the snackbar, and
     * success is applied only when both the current tyraObject and the returned kid are non-null.
     */
    private fun saveChild(_parameters: HashMap<String, Any?>) {
        isLoading.value = true
        repository.createTyraKid(_parameters) { newTyraKid, exception ->
            if (exception != null) {
                isLoading.value = false
                snackBar.showError(exception)
            } else {
                isLoading.value = false
                tyraObject.value?.let { _tyraObject ->
                    newTyraKid?.let {
                        updateTyraObjectWithKid(it, _tyraObject)
                    }
                }
            }
        }
        isLoading.value = false
    }

    private fun updateTyraObjectWithKid(_kid: KidSubClassKotlin, _tyraObject: Ss12kTyraObject) {
        // The placement of the current object gets the new kid id before the copy carrying the kid
        // is published.
        _tyraObject.ss12kPlacement.tyraKidId = _kid.objectId
        tyraObject.value = _tyraObject.copy(tyraKid = _kid)
        // Signals the screen that the kid exists, which createParamsAndSendInvite needs before it
        // sends anything.
        isTyraKidSaved.value = true
        isLoading.value = false
    }

    /**
     * With three guardians, all status NONE, skipping the first offers the second and skipping the
     * second offers the third. Skipping the third makes both sizes 3, so nothing is offered and
     * the list is cleared for a new round. With one guardian already invited, skipping the other
     * two finds no match, so null is offered but the list is kept. A repeat skip or isFinished
     * also offers null.
     */
    fun skipThisGuardian(guardian: Guardian, isFinished: Boolean) {
        if (!listOfSkippedGuardians.contains(guardian) && !isFinished) {
            listOfSkippedGuardians.add(guardian)
            // Every guardian has been skipped
            if (tyraObject.value?.guardians?.size == listOfSkippedGuardians.size) {
                nextGuardianToInvite.value = null
                listOfSkippedGuardians.clear()
            } else {
                // Find the next guardian with status 0 other than this one
                val nextGuardian = tyraObject.value?.guardians?.find {
                    // Every guardian skipped so far, including this one, is left out.
                    it.userRoleStatus == Guardian.NONE && !listOfSkippedGuardians.contains(it)
                }
                nextGuardianToInvite.value = nextGuardian
            }
        } else {
            nextGuardianToInvite.value = null
        }
    }

    fun createParamsAndSendInvite(next: Boolean) {
        // Without a saved kid id, only the loading flag is cleared and no invite is sent.
        if (tyraObject.value?.tyraKid?.objectId != null) {
            val childData = hashMapOf<String, Any?>().apply {
                put(KID_ID, tyraObject.value?.tyraKid!!.objectId)
                put(PHONE_NUMBER, selectedPhone.value)
                put(EMAIL, selectedEmail.value)
                put(NIN, selectedCivicNo.value)
                put(SCHOOL_NAME, userRole.school)
                put(SCHOOL_ID, userRole.schoolPointer.objectId)
                // A one-element list holding the kid's department id, or null when the kid has no
                // department pointer.
                put(
                    DEPARTMENT_IDS,
                    tyraObject.value?.tyraKid!!.departmentPointer?.let { arrayListOf(it.objectId) }
                )
                // Identifies the selected guardian's person record; null when no guardian is
                // selected.
                put(PERSON_ID, selectedGuardian.value?.ss12kPerson?.objectId)
            }

            // The key is added only when a display name exists, so it is absent rather than null
            // otherwise.
            userRole.schoolSubClass?.displaySchoolName?.let {
                childData[SCHOOL_DISPLAY_NAME] = it
            }

            sendInvite(childData, next)
        } else {
            isLoading.value = false
        }
    }

    private fun sendInvite(params: HashMap<String, Any?>, next: Boolean) {
        isLoading.value = true

        // On an error, the result dialog shows a failure. On success with a non-null role, a
        // parent notification is created, the role and the next flag are published and success is
        // set. A null role without an error only clears loading.
        repository.inviteGuardian(params) { _userRole, exception ->
            if (exception != null) {
                isLoading.value = false
                isInvitationSuccess.value = false
                isShowInviteResultDialog.value = true
            } else {
                _userRole?.let { _userRole ->
                    notificationRepository.createNotification(
                        _userRole, PDestType.PARENT.value, true, false
                    )
                    isLoading.value = false
                    invitedUserRole.value = Pair(_userRole, next)
                    isInvitationSuccess.value = true
                }
                isLoading.value = false
            }
        }
    }

    /**
     * Clears the per-child progress flags, the skip list and the guardian fields. It leaves
     * tyraObject, guardians, the department list and isShowInviteResultDialog unchanged.
     */
    fun resetViewModelAllValues() {
        isDepartmentSelected.value = false
        isTyraKidSaved.value = false
        isAllGuardiansInvited.value = false
        isDialogPlacedSuccessDismissed.value = false
        isChildToBePlaced.value = false
        nextGuardianToInvite.value = null
        invitedUserRole.value = null
        selectedDepartment = null
        listOfSkippedGuardians.clear()
        resetViewModelGuardianValues()
    }

    /**
     * Clears the per-guardian selection and the invite outcome so the next guardian starts with
     * empty contact details.
     */
    fun resetViewModelGuardianValues() {
        isInvitationSuccess.value = false
        isGuardianInvitable.value = false
        selectedGuardian.value = null
        selectedEmail.value = null
        selectedPhone.value = null
        selectedCivicNo.value = null
    }

    /**
     * The keys below name the entries of the parameter maps passed to createTyraKid and
     * inviteGuardian.
     */
    companion object {
        const val KID_ID = "kidId"
        const val FIRST_NAME = "firstName"
        const val LAST_NAME = "lastName"
        const val PHONE_NUMBER = "phoneNr"
        const val EMAIL = "email"
        const val NIN = "nin"
        const val SCHOOL_NAME = "schoolName"
        const val SCHOOL_ID = "schoolId"
        const val SCHOOL_DISPLAY_NAME = "schoolDisplayName"
        const val DEPARTMENT_IDS = "depIds"
        const val PERSON_ID = "personId"
        const val KID_NAME = "kidName"
        const val PLACEMENT_ID = "placementId"
        const val DEPARTMENT = "department"
        const val DEPARTMENT_POINTER_ID = "departmentPointerId"
        const val ADD_KIDS_EXTRA = "addKidsExtra"
        const val TAG = "ChildProfileViewModel.TAG"
        const val THUMBS_UP = "👍"
    }
}
