/*
 * Builds the department list for the attendance screen, keeping only departments of the current
 * user's school, and tracks which one is selected. loadDepartments subscribes to the base-data
 * departments feed, checks each emission for errors, filters it against the school from
 * RealmController.getCurrent, and publishes the departments and their names. setSelectedDepartment
 * only matches anything once mDepartments holds a value. Failures go out through mSnackBar.
 */
package attendance

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.liveData
import base_data.BaseDataFactory
import model.Department
import model.SchoolSettings
import se.weltalor.android.tyra.R
import galrotro.SnackBarMessage
import user_role.RealmController
import util.ErrorUtils
import util.getCurrentUserRoleOrNull

class AttendanceFragmentViewModel(application: Application) : AndroidViewModel(application) {
    val mDepartments = MediatorLiveData<List<Department>>()
    val mDepartmentNames = MediatorLiveData<List<String>>()
    var mSelectedDepartment: Department? = null
    val mSnackBar = SnackBarMessage(getApplication())

    fun loadDepartments() {
        mDepartments.addSource(BaseDataFactory.getBaseDataController(getApplication()).departments) {
            if (it == null) return@addSource
            if (it.error == null) {
                val departments = it.data
                if (departments != null) {
                    RealmController.getCurrent(getApplication(), null, null) { realm, t ->
                        if (t == null) {
                            if (realm != null) {
                                // The emitted list is copied so that retainAll filters this copy,
                                // not the list held by the source.
                                val deps = arrayListOf(*(departments as ArrayList<Department>).toTypedArray())
                                deps.retainAll { d -> d.school == realm.school }
                                val depNames = deps.map { d -> d.depName }
                                // The empty check is needed because getSelectedDepartment reads
                                // index 0 when nothing matches.
                                mSelectedDepartment = if (deps.isEmpty()) null else getSelectedDepartment(deps)
                                mDepartments.value = deps
                                // The names keep the order of deps, so name i belongs to
                                // department i.
                                mDepartmentNames.value = depNames
                            } else {
                                mSnackBar.sendSnack(false, getApplication<Application>().getString(R.string.error_main_error_str))
                            }
                        } else {
                            mSnackBar.sendSnack(false, getApplication<Application>().getString(R.string.error_main_error_str))
                        }
                    }
                } else {
                    mSnackBar.sendSnack(false, getApplication<Application>().getString(R.string.login_wrong_msg_fetching_deps))
                }
            } else {
                mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(getApplication(), it.error))
            }
        }
    }

    // Returns the previously picked department, or the first one if none matches
    private fun getSelectedDepartment(departments: List<Department>): Department {
        // If persistence or its filter is absent this is null, and the first department is
        // returned unless some id equals null.
        val pickedDepartment = RealmController.realmPersistence(getApplication())?.realmFilter?.pickedDepartment
        for (dep in departments) {
            if (dep.id == pickedDepartment) {
                return dep
            }
        }
        return departments[0]
    }

    /**
     * Matching is by name, so with duplicate names the last match wins; a null or unknown name
     * changes nothing.
     */
    fun setSelectedDepartment(selectedDepName: String?) {
        mDepartments.value?.forEach {
            if (it.depName == selectedDepName) {
                RealmController.realmPersistence(getApplication())?.realmFilter?.pickedDepartment = it.id
                mSelectedDepartment = it
            }
        }
    }

    /**
     * Emits one pair: first whether allergies are hidden, then whether other info is hidden; a
     * missing role or setting counts as not hidden.
     */
    val hideAllergiesIllnessAndOtherLive = liveData {
        val role = RealmController.getCurrentUserRoleOrNull(application.applicationContext)
        val settings = role?.schoolSubClass?.settings?.fetchIfNeeded<SchoolSettings?>()
        val hideAllergies = settings?.hiddenAllergies ?: false
        val hideOthers = settings?.hiddenOther ?: false
        emit(hideAllergies to hideOthers)
    }
}
