/*
 * Drives a screen that invites guardians for one kid: it loads the kid's existing user roles,
 * works out which login methods the school allows for invites, validates form input and sends the
 * invite through cloud functions. The kid arrives through setKid and the school through the
 * current user role, and state combines both with the chosen method, so nothing that reads the kid
 * runs until setKid has been called. An invite first asks the server whether another login method
 * suits the given contact details. If one does, the suggestion goes to the UI and the next attempt
 * skips that check. Successful invites are appended to invitedRelative, cached locally, notified
 * and reported by snackbar or dialog, while one-shot UI events travel through channels.
 */
package admin.admin.manage_users.screens.inviteRelatives

import admin.admin.invoice.Module
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import base_data.BaseDataFactory
import com.parse.ParseException
import custom.civic_no.CivicNoUtil
import enums.Territory
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import login.model.LoginMethod
import model.KidSubClassKotlin
import model.SchoolSubClass
import model.User
import model.UserRole
import push.PDestType
import repositories.NotificationRepository
import se.weltalor.android.tyra.R
import user_role.RealmController
import util.ParseResponse
import util.SnackColor
import util.callCloudFunction
import util.fetchAsNeeded
import util.getCurrentUserRole
import util.isNotValidEmailAddress

class InviteRelativesViewModel(application: Application) : AndroidViewModel(application) {

    private val notificationRepository = NotificationRepository(getApplication())
    /**
     * Replay of 1 keeps the latest kid for late collectors; init and sendInviteForce read it with
     * first(), which suspends until setKid has emitted.
     */
    val kid = MutableSharedFlow<KidSubClassKotlin>(replay = 1)

    /**
     * Holds relatives already linked to the kid plus those invited on this screen; every update
     * appends.
     */
    val invitedRelative = MutableStateFlow(listOf<UserRole>())

    private val currentUserRole = RealmController.currentUserRoleFlow
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)
    /**
     * Resolves the current user's school and, if present, its IdP so that configuration is loaded
     * before state reads it; shared eagerly with replay 1 so collectors reuse one fetch.
     */
    val school = currentUserRole.map {
        it.schoolSubClass.fetchAsNeeded() as SchoolSubClass
    }.onEach { it.idp?.fetchAsNeeded() }
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    val selectedInviteMethod = MutableStateFlow(LoginMethod.PHONE)
    /**
     * Emits only after kid, school and a method have each produced a value. Example: a school
     * outside Sweden with no IdP config yields every LoginMethod minus BANKID, and if BANKID was
     * selected the first remaining method is chosen.
     */
    val state = combine(kid, school, selectedInviteMethod) { kid, school, method ->
        // The IdP's approved invite methods only apply when it has no role list or includes role 350
        val approvedInviteMethod = school.idp?.configuration?.let { config ->
            val forRoles = config.forRoles
            if (forRoles == null || forRoles.contains(350)) config
            else null
        }?.approvedInviteMethod?.toMutableList() ?: LoginMethod.values().toMutableList()

        if (school.territoryEnum != Territory.SWEDEN)
            approvedInviteMethod.remove(LoginMethod.BANKID)

        val loginMethod = if (!approvedInviteMethod.contains(method)) {
            approvedInviteMethod.first()
        } else method
        // Writing the corrected method back re-triggers combine once; the new value is in the
        // list, so the second pass keeps it and emission settles.
        selectedInviteMethod.value = loginMethod
        InviteRelativesState(
            kid,
            school,
            school.isModuleActive(Module.Documents),
            loginMethod,
            approvedInviteMethod
        )
    }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    val snackbar = SnackBarLiveData(application)
    val isLoading = MutableStateFlow(false)
    /**
     * Set after the server suggests a different method so the next checkAndSendInvite sends
     * straight away; sendInviteForce clears it again.
     */
    var ignoreUserType = false
    /**
     * Default channels are rendezvous: send suspends until the screen collects, and each event
     * reaches only one collector.
     */
    private val _clearInviteData = Channel<Boolean>()
    val clearInviteData: Flow<Boolean> get() = _clearInviteData.receiveAsFlow()
    private val _showInviteSelfDialog = Channel<String>()
    val showInviteSelfDialog: Flow<String> get() = _showInviteSelfDialog.receiveAsFlow()
    private val _betterInviteMethod = Channel<LoginMethod>()
    val betterInviteMethod: Flow<LoginMethod> get() = _betterInviteMethod.receiveAsFlow()

    init {
        // Runs once per view model and waits for the first kid; kids set later via setKid are not
        // reloaded here.
        viewModelScope.launch {
            val data = BaseDataFactory.getBaseDataController(application).userRoleData
            val kid = kid.first()
            val result: List<UserRole> = when (val response = data.getKidUserRoles(kid)) {
                is ParseResponse.Success -> response.result.orEmpty()
                is ParseResponse.Failure -> {
                    snackbar.showError(response.exception)
                    emptyList()
                }
                ParseResponse.NoData -> emptyList()
            }
            // Only roles that are users count as invited relatives.
            val list = result.filter { it.isUser }
            // The loaded list goes before anything appended while the request was in flight, so
            // those entries survive.
            invitedRelative.update { list + it }
        }
    }

    fun setKid(kid: KidSubClassKotlin) {
        viewModelScope.launch { this@InviteRelativesViewModel.kid.emit(kid) }
    }

    data class InviteRelativesState(
        val kid: KidSubClassKotlin,
        val school: SchoolSubClass,
        val isDocumentActive: Boolean,
        val loginMethod: LoginMethod,
        val approvedLoginMethod: List<LoginMethod>
    )

    fun checkAndSendInvite(
        name: String?,
        phoneNumber: String?,
        email: String?,
        nin: String?,
        isUploadParent:Boolean
    ) {
        /**
         * Set before launching so the UI shows loading at once; invokeOnCompletion clears it when
         * the coroutine ends, whether it finished, failed or was cancelled, including after
         * waiting on a channel send.
         */
        isLoading.value = true
        viewModelScope.launch {
            if (ignoreUserType) {
                sendInviteForce(name, phoneNumber, email, nin, isUploadParent)
                return@launch
            }
            val params = hashMapOf<String, Any?>("loginMethod" to selectedInviteMethod.value.value)
            email.takeIf { !it.isNullOrBlank() }?.let { params["email"] = it }
            nin.takeIf { !it.isNullOrBlank() }?.let { params["nin"] = it }
            // Phone numbers of four characters or fewer are left out of the check.
            phoneNumber.takeIf { !it.isNullOrBlank() && it.length > 4 }
                ?.let { params["phone"] = it }
            val (data, exception) = callCloudFunction<Map<String, Any?>>("checkLoginMethodByLoginNames", params)
            if (exception != null) snackbar.showError(exception)
            else {
                // When the reply's loginMethod maps to no method or to the one already selected,
                // the invite is sent directly.
                val method = LoginMethod.find(data?.get("loginMethod") as? Int)
                // Instead of sending, the suggested method goes to the UI; the user's next submit
                // bypasses this check because ignoreUserType is now true.
                if (method != null && method != selectedInviteMethod.value) {
                    ignoreUserType = true
                    _betterInviteMethod.send(method)
                } else sendInviteForce(name, phoneNumber, email, nin, isUploadParent)
            }
        }.invokeOnCompletion { isLoading.value = false }
    }

    private suspend fun sendInviteForce(
        name: String?,
        phoneNumber: String?,
        email: String?,
        nin: String?,
        isUploadParent: Boolean
    ) {
        isLoading.value = true
        // Reset first so that a later submit runs the method check again.
        ignoreUserType = false
        val currentUserRole: UserRole
        try {
            currentUserRole = RealmController.getCurrentUserRole(getApplication<Application>())
        } catch (e: Exception) {
            // Failure here aborts the invite; exceptions other than ParseException reach showError
            // as null.
            return snackbar.showError(e as? ParseException)
        }
        val kid = this.kid.first()
        // The invite targets only the kid's own department and uses the method selected at send
        // time.
        val webParams = hashMapOf<String, Any?>(
            "kidId" to kid.objectId,
            "schoolId" to currentUserRole.schoolPointer.objectId,
            "depIds" to arrayListOf(kid.departmentPointer!!.objectId),
            "loginMethod" to selectedInviteMethod.value.value
        )
        // The name is sent as the invite note; blank optional fields are left out of the request.
        name.takeIf { !it.isNullOrBlank() }?.let { webParams["inviteNote"] = it }
        phoneNumber.takeIf { !it.isNullOrBlank() }?.let { webParams["phoneNr"] = it }
        email.takeIf { !it.isNullOrBlank() }?.let { webParams["email"] = it }
        nin.takeIf { !it.isNullOrBlank() }?.let { webParams["nin"] = it }
        if(isUploadParent)
            webParams["isUploadDocumentParent"] = true
        val (role, exception) = callCloudFunction<UserRole>("inviteGuardian", webParams)
        // A null role without an exception is also treated as a failure.
        if (exception != null || role == null)
            snackbar.showError(exception)
        else {
            // The role is listed and cached before the success message, and the form is cleared
            // last.
            invitedRelative.update { it + role }
            BaseDataFactory.getBaseDataController(getApplication()).userRoleData.updateUserRole(role)
            notificationRepository.createNotification(role, PDestType.PARENT.value, true, false)
            showSuccessfulAction(role, phoneNumber, email, nin)
            _clearInviteData.send(true)
        }
    }

    private suspend fun showSuccessfulAction(
        newUserRole: UserRole,
        phoneNumber: String?,
        email: String?,
        nin: String?
    ) {
        // A BankID invite given only a personal number has no contact detail to report, so the
        // invited user is fetched to choose between a confirmation and the invite-self dialog.
        if (LoginMethod.BANKID == selectedInviteMethod.value && email.isNullOrBlank() && phoneNumber.isNullOrBlank()) {
            val user = try {
                newUserRole.user.fetchAsNeeded() as User
            } catch (e: ParseException) {
                null
            }
            if (user == null) {
                snackbar.showSnack(
                    SnackColor.Green, getApplication<Application>()
                        .getString(R.string.invite_accepted_phone_read, nin, THUMBS_UP)
                )
            } else if (!user.isActive) {
                // An inactive user gets a dialog carrying the personal number, or an empty string
                // when none was given.
                _showInviteSelfDialog.send(nin ?: "")
            } else {
                snackbar.showSnack(
                    SnackColor.Green, getApplication<Application>()
                        .getString(R.string.invite_accepted_phone_read, nin, THUMBS_UP)
                )
            }
            return
        }

        // Each method reports its own contact field first and falls back to the other; as an
        // expression, the when must cover every LoginMethod.
        val message = when (selectedInviteMethod.value) {
            LoginMethod.EMAIL -> getApplication<Application>().getString(
                R.string.invite_accepted_phone_read, email ?: phoneNumber, THUMBS_UP
            )
            LoginMethod.PHONE -> getApplication<Application>().getString(
                R.string.invite_accepted_phone_read, phoneNumber ?: email, THUMBS_UP
            )
            LoginMethod.BANKID -> getApplication<Application>().getString(
                R.string.invite_accepted_phone_read, phoneNumber ?: email ?: nin, THUMBS_UP
            )
        }
        snackbar.showSnack(SnackColor.Green, message)
    }

    /**
     * Checks run in order and stop at the first failure, which shows a red snackbar and returns
     * false. Example: with PHONE selected, a valid number and email "abc", the method checks pass
     * and the optional-email check fails.
     */
    fun isValidFields(isValidNumber: Boolean, name: String?, email: String?, civicNo: String?) = when {
        selectedInviteMethod.value == LoginMethod.PHONE && !isValidNumber -> {
            snackbar.showSnack(
                SnackColor.Red,
                getApplication<Application>().getString(R.string.invite_staff_not_valid_number)
            ); false
        }
        selectedInviteMethod.value == LoginMethod.EMAIL
                && (email.isNullOrBlank() || email.isNotValidEmailAddress()) -> {
            snackbar.showSnack(SnackColor.Red, R.string.invite_staff_not_valid_email); false
        }
        selectedInviteMethod.value == LoginMethod.BANKID &&
                (civicNo.isNullOrBlank() || !CivicNoUtil.isValidSECivicNo(civicNo)) -> {
            snackbar.showSnack(SnackColor.Red, R.string.invite_staff_not_valid_personal_number); false
        }
        // A personal number, if given, must be a valid Swedish one whatever the method.
        !civicNo.isNullOrBlank() && !CivicNoUtil.isValidSECivicNo(civicNo) -> {
            snackbar.showSnack(SnackColor.Red, R.string.invite_staff_not_valid_personal_number); false
        }
        !email.isNullOrBlank() && email.isNotValidEmailAddress() -> {
            snackbar.showSnack(SnackColor.Red, R.string.invite_staff_not_valid_email); false
        }
        // The name is checked last, so format errors are reported before a missing name.
        name.isNullOrBlank() -> {
            snackbar.showSnack(SnackColor.Red, R.string.invite_staff_not_valid_name); false
        }
        else -> true
    }

    /**
     * Adds a role created elsewhere to the list and local cache without calling any invite
     * function.
     */
    fun catchNewUserRole(_newUserRole: UserRole) {
        viewModelScope.launch {
            invitedRelative.update { it + _newUserRole }
            BaseDataFactory.getBaseDataController(getApplication()).userRoleData.updateUserRole(_newUserRole)
        }
    }

    companion object {
        /**
         * Appended to success messages.
         */
        const val THUMBS_UP = "\uD83D\uDC4D"
        const val FROM = "invite"
    }

}
