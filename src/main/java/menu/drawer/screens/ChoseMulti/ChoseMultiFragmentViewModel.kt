/*
 * Builds the state for a screen where the user picks one of several active realms, filtered by
 * department. addSources picks where departments come from: the shared base data when
 * fromFirstPage is true, otherwise a one-time repository load. It then keeps realms recomputed
 * whenever the active realms or selectedDepartment change, and it copies the current user role
 * into selectedUserRole and selectedDepartment. fromFirstPage must be set before addSources runs,
 * and addSources should run only once, because MediatorLiveData rejects the same source added
 * again with a new observer.
 */
package menu.drawer.screens.ChoseMulti

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData

import base_data.BaseDataFactory

import com.parse.ParseException

import java.util.ArrayList

import live_data.LoadingLiveData
import live_data.SnackBarLiveData

import model.Department
import model.Realm
import model.UserRole

import repositories.DepartmentRepository

import user_role.RealmController

import util.ErrorUtils
import util.SnackColor

import se.weltalor.android.tyra.R

class ChoseMultiFragmentViewModel(application: Application) : AndroidViewModel(application) {

    val loading = LoadingLiveData()
    val snackBar = SnackBarLiveData(getApplication())

    var fromFirstPage = false
    val departments = MediatorLiveData<List<Department>?>()
    val realms = MediatorLiveData<List<Realm>?>()
    val selectedDepartment = MediatorLiveData<String?>()
    val selectedUserRole = MediatorLiveData<UserRole?>()

    fun addSources() {
        if (fromFirstPage) {
            departments.addSource(BaseDataFactory.getBaseDataController(getApplication()).departments) {
                if (it != null) {
                    // The unchecked cast assumes the base data holds a list of Department.
                    handleDepartments(it.data as ArrayList<Department>, it.error)
                }
            }
        } else {
            // If the result is not an ArrayList, the safe cast gives null and handleDepartments
            // leaves departments unchanged.
            DepartmentRepository(getApplication()).loadDepartmentsForSchoolMultiUser { depItems, e ->
                handleDepartments(depItems as? ArrayList<Department>, e)
            }
        }

        realms.addSource(RealmController.mActiveRealmsLiveData) {
            if (it != null) {
                handleRealms()
            }
        }

        // Adding selectedDepartment as a source means that picking another department filters the
        // realms again.
        realms.addSource(selectedDepartment) {
            if (it != null) {
                handleRealms()
            }
        }

        selectedUserRole.addSource(RealmController.mCurrentUserRoleLiveData) {
            if (it != null) {
                selectedUserRole.value = it
                // A role with no primary department selects "", which handleRealms compares
                // against realms without one.
                selectedDepartment.value = it.primaryDep?.objectId ?: ""
            }
        }
    }

    private fun handleRealms() {
        // A realm is kept only if it has active roles and its first active role's department id,
        // or "", equals the selection. For example, with "" selected, only realms whose first role
        // has no department remain. If mActiveRealms is null, null is posted.
        realms.postValue(RealmController.mActiveRealms?.filter { rid: Realm ->
            rid.activeUserRoles.isNotEmpty() && (rid.firstActive.primaryDep?.objectId
                ?: "") == selectedDepartment.value
        })
    }

    private fun handleDepartments(depItems: ArrayList<Department>?, e: ParseException?) {
        if (e == null) {
            // Each entry is null where a realm's first active role has no primary department.
            val depIds: List<String?>? = RealmController.mActiveRealms?.map { realm: Realm -> realm.firstActive.primaryDep?.objectId }
            if (depItems != null) {
                val depSelection: MutableList<Department> = ArrayList(depItems)
                // Realms without a primary department get a "no department" entry
                if (depIds != null && depIds.contains(null)) depSelection.add(Department("", getApplication<Application>().getString(R.string.tyra_no_dep), null, null))
                departments.value = depSelection

                // On the first page, selectedDepartment comes from the current user role instead.
                if (!fromFirstPage) {
                    val depList = depItems.map { it.id }
                    // Prefers the first department that some active realm belongs to, else the
                    // first department, or "" (no department) if the list is empty.
                    selectedDepartment.value = depList.find { depIds != null && depIds.contains(it) } ?: depList.firstOrNull() ?: ""
                }
            }
        } else {
            // On error, departments and the selection keep their old values, and only a red snack
            // is shown.
            snackBar.showSnack(SnackColor.Red, ErrorUtils.getErrorMsg(getApplication(), e))
        }
    }

    fun selectRealm(realm: Realm) {
        // The realm is chosen through its first active role, and then the loading state signals
        // that the screen can close.
        RealmController.setCurrentRealmForUserRoleId(getApplication(), realm.firstActive.objectId)
        loading.doneGoBack()
    }
}
