/*
 * Builds the list of active users at the current user's school who could be connected to one kid,
 * and lets the screen search it and update one entry. The init block waits for the first school,
 * derived from the current user role, and the first kid, then loadUserRoles fetches the roles and
 * turns them into one ManageUsersModelLight per user in listOfUserModels.
 * listOfSearchedManageUsersModel combines that list with searchQuery. catchNewUserRole rewrites
 * one user's entry in that same list, and both async paths set isLoading for as long as they run.
 */
package admin.admin.manage_users.screens.inviteRelativesExistingDialog

import admin.admin.manage_users.model.ManageUsersModelLight
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import login.model.UserRoleStatus
import model.KidSubClassKotlin
import model.SchoolSubClass
import model.UserRole
import repositories.UserRoleRepositoryKotlin
import user_role.RealmController
import util.ParseResponse
import util.fetchAsNeeded

class InviteRelativesExistingViewModel(application: Application) : AndroidViewModel(application) {

    val snackBar: SnackBarLiveData = SnackBarLiveData(application.applicationContext)
    val isLoading = MutableStateFlow(false)
    val repository = UserRoleRepositoryKotlin(application.applicationContext)

    ///The potential kid to connect
    val kid = MutableSharedFlow<KidSubClassKotlin>(1)

    ///Query for the search
    val searchQuery = MutableStateFlow<String?>(null)

    /**
     * Shared eagerly with a replay of one, so that school starts mapping as soon as the view model
     * exists.
     */
    private val currentUserRole = RealmController.currentUserRoleFlow.shareIn(
        viewModelScope,
        SharingStarted.Eagerly,
        1
    )

    private val school = currentUserRole.map {
        it.schoolSubClass.fetchAsNeeded()
    }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * Holds the latest unfiltered list with a replay of one, and catchNewUserRole reads it back
     * through replayCache.
     */
    private val listOfUserModels = MutableSharedFlow<List<ManageUsersModelLight>>(1)

    /**
     * Runs in its own coroutine, and only emits into listOfUserModels when the fetch succeeds;
     * failure and no-data only show a snackbar.
     */
    private fun loadUserRoles(school: SchoolSubClass, kid: KidSubClassKotlin) {
        viewModelScope.launch {
            isLoading.value = true
            when (val list =
                repository.loadActiveOrPausedUserRolesForSchoolPointer(school)) {
                is ParseResponse.Failure -> snackBar.showDialogError(list.exception)
                ParseResponse.NoData -> snackBar.showError()
                is ParseResponse.Success -> {
                    // Sorting by full name before grouping keeps the grouped output in name order,
                    // because groupBy keeps the order in which each key first appears.
                    listOfUserModels.emit(
                        returnListOfUserModel(
                            kid,
                            list.result.sortedBy { it.user.fullName }).toList()
                    )
                }
            }
        }.invokeOnCompletion {
            // Runs on success, failure or cancellation, so the loading flag is always cleared.
            isLoading.value = false
        }
    }

    /**
     * Returns one model per active user who has a staff role, a role for the target kid, or a role
     * of at least Paused status for another kid. Example: a user whose only roles are for other
     * kids, all below Paused, is left out.
     */
    private fun returnListOfUserModel(
        kid: KidSubClassKotlin,
        roles: List<UserRole>
    ): List<ManageUsersModelLight> {
        val list = mutableListOf<ManageUsersModelLight>()
        // distinct drops equal roles before groupBy collects each user's roles under that user.
        roles.filter { it.user.isActive }.distinct().groupBy { it.user }
            .forEach { (user, usrRoles) ->
                ///Check if staff
                val staffRole: UserRole? = usrRoles.firstOrNull { it.isStaff }

                ///Look for a userRole with that user and if that kid has a connection already and have it be a parent or not.
                var kidParentStatus = UserRoleStatus.None
                val userRoleKidPairs = mutableListOf<Pair<UserRole, KidSubClassKotlin>>()
                usrRoles.forEach { loopRole ->
                    ///All kids that have a connection with the loop role
                    val kidSubClass = loopRole.kidSubClass ?: return@forEach
                    // Kids are compared by objectId; if a user has several roles for the target
                    // kid, the last one in the loop sets the status.
                    if (kidSubClass.objectId == kid.objectId) { ///That kid is the one we are looking for
                        // The double-bang throws if the role's status value has no matching
                        // UserRoleStatus.
                        kidParentStatus = UserRoleStatus.getStatusFromValue(loopRole.status)!!
                    } else { ///That kid is NOT the one we are looking for
                        ///Add the kid to the list if the role status is at least 35
                        if (loopRole.status >= UserRoleStatus.Paused.value && !userRoleKidPairs.contains(
                                Pair(
                                    loopRole,
                                    kidSubClass
                                )
                            )
                        ) {
                            userRoleKidPairs.add(Pair(loopRole, kidSubClass))
                        }
                    }
                }

                if (userRoleKidPairs.isNotEmpty() || staffRole != null || kidParentStatus != UserRoleStatus.None) {
                    list.add(
                        ManageUsersModelLight(
                            kid,
                            user,
                            staffRole,
                            kidParentStatus,
                            userRoleKidPairs.toList(),
                            false
                        )
                    )
                }
            }
        return list.toList()
    }

    /**
     * kid replays one value, so the init block's first() gets the first kid emitted even if it
     * subscribes later; later kids do not trigger a reload.
     */
    fun updateKid(_kid: KidSubClassKotlin) {
        viewModelScope.launch {
            kid.emit(_kid)
        }
    }

    /**
     * searchQuery is a StateFlow, so emitting a value equal to the current one does not re-run the
     * filter.
     */
    fun updateSearchQuery(_query: String?) {
        viewModelScope.launch {
            searchQuery.emit(_query)
        }
    }

    /**
     * Case-insensitive match on full name, then on any paired kid's name, then on login name; a
     * null kid name or login name never matches.
     */
    private fun searchQueryFilterModel(userModel: ManageUsersModelLight, query: String): Boolean {
        if (userModel.user.fullName.contains(query, true)) {
            return true
        }
        userModel.listOfUserRoleKidPairs.forEach {
            if ((it.second.kidName?.contains(query, true)) == true) {
                return true
            }
        }
        if (userModel.user.loginName?.contains(query, true) == true) {
            return true
        }
        return false
    }

    /**
     * Emits nothing until listOfUserModels has emitted once; a null or blank query passes the full
     * list through unchanged.
     */
    val listOfSearchedManageUsersModel =
        listOfUserModels.combine(searchQuery) { listOfUserModel, searchQuery ->
            if (searchQuery.isNullOrBlank()) {
                listOfUserModel
            } else {
                listOfUserModel.filter { searchQueryFilterModel(it, searchQuery) }
            }
        }.shareIn(
            viewModelScope, SharingStarted.Eagerly, 1
        )

    /**
     * Loading happens once, after both a school and a kid are available.
     */
    init {
        viewModelScope.launch {
            loadUserRoles(school.first(), kid.first())
        }
    }

    /**
     * Replaces the cached model of the user who owns the new role, keeping its list position,
     * adding the role and kid as a new pair and taking the role's status. If no cached model has
     * that user, it returns early without emitting.
     */
    fun catchNewUserRole(_userRole: UserRole) {
        viewModelScope.launch {
            isLoading.value = true

            val kidList = mutableListOf<Pair<UserRole, KidSubClassKotlin>>()
            val newListOfManageUsersModel = mutableListOf<ManageUsersModelLight>()

            val modelThatNeedsToBeUpdate =
                (listOfUserModels.replayCache.firstOrNull()
                    ?: emptyList<ManageUsersModelLight>()).find {
                    it.user.objectId == _userRole.user.objectId
                } ?: return@launch

            newListOfManageUsersModel.addAll(
                (listOfUserModels.replayCache.firstOrNull()
                    ?: emptyList())
            )

            val indexOfModelThatNeedsToBeUpdated =
                newListOfManageUsersModel.indexOf(modelThatNeedsToBeUpdate)

            newListOfManageUsersModel.remove(modelThatNeedsToBeUpdate) //Remove old model

            kidList.addAll(modelThatNeedsToBeUpdate.listOfUserRoleKidPairs)
            // Appended without a duplicate check, unlike the pairs built in returnListOfUserModel.
            kidList.add(Pair(_userRole, _userRole.kidSubClass)) //Kid update that we want to mark it as a parent.

            UserRoleStatus.getStatusFromValue(_userRole.status)?.let {

                newListOfManageUsersModel.add(
                    indexOfModelThatNeedsToBeUpdated,
                    ManageUsersModelLight(
                        modelThatNeedsToBeUpdate.potentialKidToConnect,
                        modelThatNeedsToBeUpdate.user,
                        modelThatNeedsToBeUpdate.staffUserRole,
                        it, //New status
                        kidList,
                        true
                    )
                )
            }

            // Emitting a fresh list makes listOfSearchedManageUsersModel re-filter it with the
            // current query.
            listOfUserModels.emit(newListOfManageUsersModel.toList())
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

}
