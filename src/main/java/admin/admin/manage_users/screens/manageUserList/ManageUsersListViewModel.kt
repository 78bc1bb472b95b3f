/*
 * Loads the user roles for one status from a repository, folds them into one model per user with
 * that user's children, and exposes a list the screen can narrow. Loaded models go into a private
 * source list. isShowStaff then picks between everyone, staff narrowed by filterParameters, or
 * non-staff narrowed by document-upload rights, and searchQuery narrows that result by text. Every
 * derived list is a switchMap or map chain, so it recomputes whenever the source list or any of
 * these inputs changes. School settings come separately from the current user role flow.
 */
package admin.admin.manage_users.screens.manageUserList

import admin.admin.manage_users.model.ManageFilterParametersModel
import admin.admin.manage_users.model.ManageResultModel
import admin.admin.manage_users.model.ManageUserSchoolSettings
import admin.admin.manage_users.model.ManageUsersModel
import admin.admin.manage_users.model.RoleStatus
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.parse.FindCallback
import com.parse.ParseException
import kotlin.coroutines.resume
import kotlin.comparisons.compareBy
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import live_data.SnackBarLiveData
import model.User
import model.UserRole
import repositories.UserRoleRepositoryKotlin
import user_role.RealmController
import util.ErrorUtils
import util.SnackColor
import util.fetchAsNeeded

class ManageUsersListViewModel(application: Application) : AndroidViewModel(application) {
    companion object{
        const val TAG = "ManageUsersListViewModel.TAG"
    }
    internal val userRoleRepository = UserRoleRepositoryKotlin(application)

    /**
     * Set to true when a load starts and back to false when the load's coroutine completes.
     */
    val isLoading = MutableLiveData<Boolean>()
    val isReloadView = MutableLiveData<Boolean>()
    /**
     * Holds every loaded model with staff first, then by first name; each list the screen sees is
     * derived from it.
     */
    private val listOfUserModelsLiveData = MutableLiveData<List<ManageUsersModel>>()
    /**
     * Starts with default parameters, so the permission and upload filters have a value to switch
     * on before updatePermissions is called.
     */
    val filterParameters = MutableLiveData<ManageFilterParametersModel>(ManageFilterParametersModel())

    val snackBarLiveData = SnackBarLiveData(application)


    val roleStatus = MutableLiveData<Int>()

    /**
     * null shows everyone, true shows staff filtered by permissions, false shows non-staff
     * filtered by document upload.
     */
    val isShowStaff = MutableLiveData<Boolean?>(null)

    /**
     * Each emission of the current role's school is fetched as needed and wrapped; sharing starts
     * eagerly and replays the latest value to late collectors.
     */
    val manageUserSchoolSettings = RealmController.currentUserRoleFlow.map{ it.schoolSubClass.fetchAsNeeded() }.map{
        ManageUserSchoolSettings(it)
    }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * Set flags combine with AND: with isAdmin and isStatistics set, a staff model must be a super
     * user and also have statistics access; unset flags let every model through.
     */
    private val filteredOnPermissions = filterParameters.switchMap {
        if(it.isAllStaffUnfiltered){
            listOfUserModelsLiveData.map{ list-> list.filter{ it.isStaff } }
        }else{
            listOfUserModelsLiveData.map{
                list-> list.filter{ model -> model.isStaff }
                    .filter{ model -> if(it.isAdmin) model.userRole.isSuperUser else true }
                    .filter{ model -> if(it.isModules) model.userRole.hasInvoiceRights() else true }
                    .filter{ model -> if(it.isSensitive) model.userRole.hasSensitiveRights() else true }
                    .filter{ model -> if(it.isSchedule) model.userRole.staffScheduleResponsable else true }
                    .filter{ model -> if(it.isStatistics) model.userRole.hasStatisticsAccess() else true }
                    .filter{ model -> if(it.isAllowEdit) !model.userRole.isAnyReadOnly else true  }
            }
        }
    }

    /**
     * In the filtered branch the upload right must equal the flag exactly, so a false flag keeps
     * only parents without upload rights.
     */
    private val filteredOnDocumentUpload = filterParameters.switchMap {
        if(it.isAllParentsUnfiltered){
            listOfUserModelsLiveData.map{ list-> list.filter{ !it.isStaff } }
        }else{
            listOfUserModelsLiveData.map{
                list-> list.filter{ model -> !model.isStaff }
                    .filter{ model -> model.userRole.isUploadDocumentParent == it.isParentDocumentsUpload }
            }
        }
    }

    /**
     * Switching isShowStaff re-points observers to the chosen source.
     */
    private val filteredOnPermissionsOrDocUpload = isShowStaff.switchMap {
        when(it){
            // show ALL
            null -> listOfUserModelsLiveData
            // show ALL staff but with extra permissions
            true -> filteredOnPermissions
            // show ALL strorks ONLY
            false -> filteredOnDocumentUpload
        }
    }

    val searchQuery = MutableLiveData<String?>(null)

    // this is the one that will get observed from screen
    val listOfUserModels = searchQuery.switchMap {
        // A null or blank query passes the list through; otherwise a model matches, ignoring case,
        // on full name, any child's name or login name, e.g. "ann" matches a parent whose child is
        // named "Hanna".
        query ->
        if(query.isNullOrBlank() ){
            filteredOnPermissionsOrDocUpload
        }else{
            filteredOnPermissionsOrDocUpload.map { userModels ->
                userModels.filter { model ->
                    model.user.fullName.contains(query, ignoreCase = true) ||
                    model.children.any { child -> child.third?.contains(query, ignoreCase = true) == true } ||
                    model.user.loginName?.contains(query, ignoreCase = true) == true
                }
            }
        }
    }

    /*
        Method to fetch User Role for either Active staff and parents or invited staff and parents
     */
    fun loadUserRoles(statusInt: Int, context: Context)  {

        viewModelScope.launch {
            isLoading.value = true
            // Turns the callback-based repository call into a suspend call that resumes once with
            // the list and error pair; it is awaited right away, so the load runs in sequence.
            val invitedDeferred = async {
                suspendCancellableCoroutine<Pair<List<UserRole>?, ParseException?>>
                { emitter -> userRoleRepository.manageLoadUserRoles(statusInt, FindCallback<UserRole> {
                        list, err -> emitter.resume(Pair(list, err))
                }) }
            }
            val (list, err) = invitedDeferred.await()
            // Only a non-null list with no error replaces the models; the other two branches show
            // the same red snack.
            if( list != null && err == null ) {
                // sort - first staff, then by first name
                listOfUserModelsLiveData.value = returnListOfGuardianModel(list).sortedWith(compareBy({ !it.isStaff }, { it.user.firstName })).toList()

            } else if(err!=null) {
                snackBarLiveData.showSnack(SnackColor.Red, ErrorUtils.getErrorMsg(context, err))
            } else {
                snackBarLiveData.showSnack(SnackColor.Red, ErrorUtils.getErrorMsg(context, err))
            }
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    private fun returnListOfGuardianModel(roles : List<UserRole>?) : List<ManageUsersModel>{
        // A null list gives an empty result, and roles without a user are dropped. Grouping by
        // user gives one model per user per partition, so a user holding both staff and parent
        // roles yields two models.
        var(staff, storks) = (roles ?: listOf())
                .filter { userRole -> userRole.user != null  }
                .partition {  userRole -> userRole.isStaff }
        val mapStaff = staff.groupBy { it.user!! }
        val mapStorks = storks.groupBy { it.user!! }

        val list = mutableListOf<ManageUsersModel>()
        // staff
        for (map in mapStaff) {
            solveManageUserModel(map.key, map.value, list)

        }
        // parents
        for (map in mapStorks) {
            solveManageUserModel(map.key, map.value, list)
        }

        return list.toList()
    }
    /**
     * The group from groupBy is never empty, so first() supplies the staff flag, status and role
     * without throwing.
     */
    private fun solveManageUserModel(user: User, roles: List<UserRole>, mutableList: MutableList<ManageUsersModel>  ){

        // children are listed under their parents (the UserRoles)
        val children = ArrayList<Triple<String?, String?, String?>>()
        for (role in roles) {
            // Roles without a kid, such as staff roles, add no child.
            role.kidSubClass?.let {
                // child thumb image, relation, child name
                children.add(Triple(it.thumbImage, role.relation, it.fullName))
            }
        }

        mutableList.add(
            ManageUsersModel(
                roles.first().isStaff,
                roles.first().status,
                user,
                roles.first(),
                children.sortedBy { it.third }.toList()
            )
        )
    }

    /*
        Method to update new state of isReloadView
     */
    fun updateStaffUserRoles(resultModel: ManageResultModel){
        // The view is reloaded only when the result does not pop the fragment.
        isReloadView.value = !resultModel.isPopFragment
    }

    /*
       Method to update new state of isReloadView
    */
    fun updateParentUserRoles(resultModel: ManageResultModel){
        isReloadView.value = !resultModel.isPopFragment
    }

    /*
        Method to update new filter parameters chosen by user
    */
    fun updatePermissions(manageFilterParametersModel: ManageFilterParametersModel){
        filterParameters.value = manageFilterParametersModel
    }

    fun updateFilterShowOnlyStaff(showStaff: Boolean?){
        isShowStaff.value = showStaff
    }

    /*
    * When user role status gets changed this method gets called
    * */
    fun updateRoleStatus(status: RoleStatus) {
        // ACTIVE defaults to the staff view with filter rules; any other status shows everyone.
        roleStatus.value = status.value
        // staff by default (have filter rules)
        isShowStaff.value = if(status == RoleStatus.ACTIVE) true else null
    }

    fun removeInvited(userRole: UserRole) {
    }

}
