/*
 * Backs the staff-invite screen by loading the current school's departments and user role, holding
 * the invite form and chosen login method, and sending the invite to the Parse cloud function
 * "inviteTeacher". Base data delivers departments, the current role is then fetched, and the
 * department list is narrowed to that role's school; sendInvite does nothing useful until that
 * list exists. Allowed invite methods come from the school's IdP configuration combined with the
 * role type from setRoleType, and inviteType is pushed back into that list whenever it falls out.
 * Outcomes reach the UI through mSnackBarMessage, mInviteSuccess, mSaving and mLoading.
 */
package admin.admin.manage_users.screens.inviteStaff

import admin.admin.manage_users.model.InviteLoading
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import base_data.BaseDataFactory
import com.parse.FunctionCallback
import com.parse.ParseCloud
import custom.civic_no.CivicNoUtil
import enums.Territory
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import login.model.LoginMethod
import model.Department
import model.InviteStaffClass
import model.ParseWrapperKotlin
import model.SchoolSubClass
import model.UserRoleConfiguration
import se.weltalor.android.tyra.R
import galrotro.SingleLiveEventKotlin
import galrotro.SnackBarMessage
import user_role.RealmController
import util.ErrorUtils
import util.fetchAsNeeded
import util.isValidEmailAddress

class InviteStaffViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * Passed as the last format argument of the success message for phone and email invites.
         */
        const val THUMBS_UP = "\uD83D\uDC4D"
    }

    /**
     * Form being edited; sendInvite reads it once at send time and it is replaced by a fresh
     * instance after a successful invite.
     */
    val invited = MutableStateFlow(InviteStaffClass())
    /**
     * Holds only departments whose school equals the current role's school; every one of their ids
     * is sent as depIds.
     */
    val mDepartments = MediatorLiveData<ArrayList<Department>>()
    val school = MutableLiveData<SchoolSubClass>()
    val mInviteSuccess = SingleLiveEventKotlin<String>()
    val mSnackBarMessage = SnackBarMessage(getApplication())
    val mSaving = MutableLiveData<Boolean>()
    val mLoading = MutableLiveData<InviteLoading?>()
    val inviteType = MutableStateFlow<LoginMethod>(LoginMethod.PHONE)
    /**
     * Matched against the IdP's forRoles; setRoleType sets it to 450, 500 or 550 from the admin
     * and super admin flags.
     */
    val inviteRoleType = MutableStateFlow(450)

    /**
     * Emits pairs of the fetched school subclass and its IdP configuration, or null when the
     * school has no IdP; started eagerly with a replay of one so the combine below always has the
     * latest pair.
     */
    val schoolConfiguration = RealmController.currentUserRoleFlow.map {
        it.schoolSubClass.fetchAsNeeded()
    }.map {
        it to when (val ic = it.idp?.fetchAsNeeded()?.configuration) {
            null -> null
            else -> ic
        }
    }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    // The IdP's approved methods apply only to the roles it is configured for; BankID is Sweden only
    val allowedInviteMethods = schoolConfiguration.combine(inviteRoleType) { scholAndIdpConfig, roleType ->
        val ic = scholAndIdpConfig.second
        // The IdP's methods are dropped only when forRoles exists and lacks the role; a null
        // forRoles makes contains yield null, not false, so the config still applies. Example:
        // forRoles [500] with role 450 gives false, config becomes null and every LoginMethod is
        // offered.
        val config = when {
            ic?.forRoles?.contains(roleType) == false -> null
            else -> ic
        }
        // Duplicates are removed and the list is made mutable so BANKID can be taken out below.
        val inviteSubclass = (config?.approvedInviteMethod?.distinct()?.toMutableList()
            ?: LoginMethod.values().toMutableList())
        if (scholAndIdpConfig.first.territoryEnum != Territory.SWEDEN) {
            inviteSubclass.remove(LoginMethod.BANKID)
        }
        inviteSubclass
    }.onEach { list ->
        if (!list.contains(inviteType.value)) {
            inviteType.value = list.first()
        }
    }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * Read-only settings per role; sent as config only when mixed, and reset after a successful
     * invite.
     */
    val userRoleConfiguration = MutableStateFlow(UserRoleConfiguration())

    /**
     * Emits only once school has a value, since the LiveData flow waits for the first value set.
     */
    val howManyIsNotReadOnly = combine(userRoleConfiguration, school.asFlow()) { configuration, selectedSchool ->
        configuration.howManyIsNotReadOnly(selectedSchool)
    }

    init {
        // Initial loading state; replaced only when both departments and the user role have
        // arrived.
        mLoading.value = InviteLoading(true, false)
        mDepartments.addSource(BaseDataFactory.getBaseDataController(getApplication())
                .departments, Observer { depWrapper: ParseWrapperKotlin<List<Department>>? ->
            if (depWrapper != null) {
                if (depWrapper.error == null && depWrapper.data != null) {
                    // The role is needed to filter departments by school, so it is fetched only
                    // after departments load without error.
                    RealmController.getCurrent(getApplication(), null, null) { userRole, userError ->
                        when {
                            userError == null -> when {
                                userRole != null -> {
                                    school.postValue(userRole.schoolSubClass)
                                    mLoading.value = InviteLoading(false, true)
                                    // filterTo fills a new ArrayList, so the stored list is
                                    // separate from the base data list.
                                    mDepartments.value = depWrapper.data.filterTo(ArrayList(), {
                                        it.school == userRole.school
                                    })
                                }
                                else -> mSnackBarMessage.sendSnack(false,
                                        getApplication<Application>().getString(R.string.error_main_error_str))
                            }
                            else -> mSnackBarMessage.sendSnack(false,
                                    getApplication<Application>().getString(R.string.error_main_error_str))
                        }
                    }
                } else mSnackBarMessage.sendSnack(false, if (depWrapper.error != null) {
                    // A load error shows its own message; an absent department list without an
                    // error shows the no-departments message.
                    ErrorUtils.getErrorMsg(getApplication(), depWrapper.error)
                } else {
                    getApplication<Application>().getString(R.string.tyra_could_not_find_any_deps_plain)
                })
            }
        })
    }

    fun setInput(type: LoginMethod) {
        inviteType.value = type
    }

    /**
     * Needs a current role and a loaded department list; each missing piece ends in an error
     * snackbar and nothing is sent.
     */
    fun sendInvite() {
        RealmController.getCurrent(getApplication(), null, null) { userRole, userError ->
            when {
                userError == null -> when {
                    userRole != null -> {
                        when {
                            mDepartments.value != null -> {
                                mSaving.value = true
                                val inviteStaff = invited.value
                                // The user name is lowercased with Locale.ROOT so device locale
                                // casing rules cannot alter it.
                                val map: HashMap<String, Any?> = hashMapOf(
                                        "user_name" to inviteStaff.userName.lowercase(Locale.ROOT),
                                        "schoolName" to userRole.school,
                                        "schoolId" to userRole.schoolPointer.objectId,
                                        "admin" to inviteStaff.admin,
                                        "scheduleResponsable" to inviteStaff.scheduleResponsible,
                                        "sensetive" to inviteStaff.sensitiveRights,
                                        "invoice" to inviteStaff.superAdminRights,
                                        "depIds" to (mDepartments.value!!.map { it.id }),
                                        "statAccess" to inviteStaff.statistics,
                                        "readOnly" to inviteStaff.readOnly)
                                // Optional keys are added only when they hold a value, so the
                                // cloud function sees them absent rather than empty.
                                if (inviteStaff.name.isNotEmpty()) {
                                    map["inviteNote"] = inviteStaff.name
                                }
                                if (inviteStaff.department.isNotEmpty()) {
                                    map["primaryDepId"] = inviteStaff.department
                                }
                                // multi_user_id is sent only when the form asks for it and the
                                // school actually has a multi-user object.
                                if (inviteStaff.multiUser && userRole.schoolSubClass?.multiUser != null) {
                                    map["multi_user_id"] = userRole.schoolSubClass?.multiUser?.objectId
                                }
                                userRole.schoolSubClass?.displaySchoolName?.let {
                                    map["schoolDisplayName"] = it
                                }
                                if (!inviteStaff.nin.isNullOrBlank()) {
                                    map["nin"] = inviteStaff.nin
                                }
                                val uc = userRoleConfiguration.value
                                // Config goes only when roles are mixed; if all or none are
                                // read-only, the readOnly flag alone carries the setting.
                                when {
                                    !uc.isAllReadOnly && !uc.isNoneReadOnly -> map["config"] = uc.toJson()
                                }
                                when {
                                    // Runs after the config step so an admin invite always ends
                                    // with config null and readOnly false, whatever was set above.
                                    inviteStaff.admin -> {
                                        map["config"] = null
                                        map["readOnly"] = false
                                    }
                                }
                                // The String result is handed to mInviteSuccess on success;
                                // mSaving is cleared on both outcomes.
                                ParseCloud.callFunctionInBackground("inviteTeacher", map, FunctionCallback<String> { args, error ->
                                    when {
                                        error == null -> {
                                            mSaving.value = false
                                            userRoleConfiguration.value = UserRoleConfiguration()
                                            mInviteSuccess.value = args
                                            // Email invites show the lowercased name that was
                                            // sent, phone invites show it as typed, BankID shows a
                                            // generic message and other methods show none.
                                            when (inviteType.value) {
                                                LoginMethod.PHONE -> {
                                                    mSnackBarMessage.sendSnack(true, getApplication<Application>().getString(R.string.invite_sent_to_staff, inviteStaff.userName, THUMBS_UP))
                                                }
                                                LoginMethod.EMAIL -> {
                                                    mSnackBarMessage.sendSnack(true, getApplication<Application>().getString(R.string.invite_sent_to_staff, inviteStaff.userName.lowercase(Locale.ROOT), THUMBS_UP))
                                                }
                                                LoginMethod.BANKID -> {
                                                    mSnackBarMessage.sendSnack(true, getApplication<Application>().getString(R.string.invited))
                                                }
                                                else -> {
                                                }
                                            }
                                            // Clears the form only after success, so a failed
                                            // invite keeps the entered data for retry.
                                            invited.value = InviteStaffClass()
                                        }
                                        else -> {
                                            mSaving.value = false
                                            mSnackBarMessage.sendSnack(false, ErrorUtils.getErrorMsg(getApplication(), error))
                                        }
                                    }
                                })
                            }
                            else -> mSnackBarMessage.sendSnack(false,
                                    getApplication<Application>().getString(R.string.tyra_could_not_find_any_deps_plain))
                        }
                    }
                    else -> mSnackBarMessage.sendSnack(false,
                            getApplication<Application>().getString(R.string.error_main_error_str))
                }
                else -> mSnackBarMessage.sendSnack(false, ErrorUtils.getErrorMsg(getApplication(), userError))
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows its snackbar and returns
     * false; only the check for the current inviteType applies, then the name check applies to
     * every method.
     */
    fun checkFields(
        isValidNumber: Boolean,
        email: String,
        civicNo: String?,
        isNameInputOK: Boolean): Boolean {
        when {
            inviteType.value == LoginMethod.PHONE && !isValidNumber -> {
                mSnackBarMessage.sendSnack(false, getApplication<Application>().getString(R.string.invite_staff_not_valid_number))
                return false
            }
            inviteType.value == LoginMethod.BANKID &&
                    (civicNo.isNullOrBlank() || !CivicNoUtil.isValidSECivicNo(civicNo)) -> {
                mSnackBarMessage.sendSnack(false, getApplication<Application>().getString(R.string.invite_staff_not_valid_personal_number))
                return false
            }
            inviteType.value == LoginMethod.EMAIL && !email.isValidEmailAddress() -> {
                mSnackBarMessage.sendSnack(false, getApplication<Application>().getString(R.string.invite_staff_not_valid_email))
                return false
            }
            !isNameInputOK -> {
                mSnackBarMessage.sendSnack(false, getApplication<Application>().getString(R.string.invite_staff_not_valid_name))
                return false
            }
        }
        return true
    }

    /**
     * superAdmin without isAdmin falls through to 450; changing the value re-runs
     * allowedInviteMethods.
     */
    fun setRoleType(isAdmin: Boolean, superAdmin: Boolean) {
        when {
            isAdmin && superAdmin -> inviteRoleType.value = 550
            isAdmin -> inviteRoleType.value = 500
            else -> inviteRoleType.value = 450
        }
    }
}
