/*
 * Builds the department picker for the check-in/out screen and decides whether mass check-in/out
 * is allowed. Each emission of the base-data departments goes through the current user role, which
 * comes back in a callback. The list is then narrowed to the user's school, given a synthetic
 * all-departments entry where needed, and published with its names. The saved pick from Realm
 * persistence restores the selection, and setSelectedDepartment writes user choices back to it.
 * Every failure along the way ends as a snackbar message instead of a list update.
 */
package check_in_out

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base_data.BaseDataFactory
import kotlinx.coroutines.launch
import model.Department
import model.SchoolSubClass
import model.UserRole
import se.weltalor.android.tyra.R
import galrotro.SnackBarMessage
import user_role.RealmController
import util.ErrorUtils
import util.fetchAsNeeded

class CheckInOutFragmentViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Stays null until the first successful load, then always holds an element of the published
     * list.
     */
    var mSelectedDepartment: Department? = null
    val mDepartments = MediatorLiveData<List<Department>?>()
    val mDepartmentNames = MediatorLiveData<List<String?>?>()
    val mSnackBar = SnackBarMessage(application)
    val isMassCheckInOutAllowed = MutableLiveData<Boolean>(false)

    init {
        val departments = BaseDataFactory.getBaseDataController(application).departments
        // Runs again on every departments emission, so the list, names and selection are rebuilt
        // each time.
        mDepartments.addSource(departments) { groupParseWrapper ->
            groupParseWrapper?.let { wrapper ->

                if (wrapper.error == null) {
                    val depts = wrapper.data
                    if (depts != null) {
                        RealmController.getCurrent(
                            getApplication<Application>(),
                            null,
                            null
                        ) { userRole, error ->
                            if (error == null && userRole != null) {
                                // Loads the school settings in a coroutine apart from the list
                                // building below; missing settings leave the flag false.
                                viewModelScope.launch {
                                    val result = isMassCheckInOutAllowed
                                    val currentUserRole = userRole

                                    val schoolSettings = (currentUserRole.schoolPointer as SchoolSubClass).settings?.let {
                                        it.fetchAsNeeded()
                                    }
                                    result.setValue(schoolSettings?.isKidMassCheckInAllowed ?: false)

                                }

                                val allDepartmentList = ArrayList(depts)
                                // Keeps only departments whose school equals the current user
                                // role's school.
                                val filteredDepartmentList = allDepartmentList.filter {dept ->
                                    dept.school == userRole.school
                                }
                                val departmentList = ArrayList(filteredDepartmentList)

                                // With 0 matches the list becomes just the synthetic entry, with 1
                                // it is left alone, and with 3 it grows to 4 with the synthetic
                                // entry first. The list is never empty after this, which
                                // getSelectedDepartment depends on.
                                if(departmentList.isEmpty()){
                                    departmentList.add(initAllDepsTempDepartment(userRole))
                                } else if (departmentList.size > 1) {
                                    departmentList.add(0, initAllDepsTempDepartment(userRole))
                                }
                                val depNames = departmentList.map { it.depName }
                                // The selection is set before the LiveData values, so observers
                                // reacting to them already see the restored pick.
                                mSelectedDepartment =
                                    getSelectedDepartment(departmentList) // load the saved selection

                                mDepartments.setValue(departmentList)
                                mDepartmentNames.setValue(depNames)

                            } else {
                                val msg = getApplication<Application>().getString(R.string.error_main_error_str)
                                mSnackBar.sendSnack(false, msg)
                            }
                        }
                    } else {
                        // Reached when base data reports no error but carries no department list.
                        val msg = getApplication<Application>().getString(R.string.login_wrong_msg_fetching_deps)
                        mSnackBar.sendSnack(false, msg)
                    }
                } else {
                    mSnackBar.sendSnack(
                        false,
                        ErrorUtils.getErrorMsg(getApplication<Application>(), wrapper.error!!)
                    )
                }
            }
        }
    }
    /**
     * Builds the synthetic entry with a fixed id and a localized name, tied to the user's school.
     */
    private fun initAllDepsTempDepartment(currentUserRole: UserRole): Department {
        return Department("1337", getApplication<Application>().getString(R.string.tyra_all_deps_abr), null, currentUserRole.school)
    }

    /**
     * Returns the department whose id matches the persisted pick, otherwise the first one; for
     * [All, A, B] with nothing saved, All is chosen.
     */
    private fun getSelectedDepartment(departments: List<Department>?): Department {
        val realmPers = RealmController.realmPersistence(getApplication<Application>())
        val realmFilter = realmPers?.realmFilter
        val depId = realmFilter?.pickedCheckinCheckoutDepartment
        return departments?.find { it.id == depId }
            ?: departments!![0]
    }

    /**
     * Matches by display name, so the last department with that name wins; an unknown name changes
     * nothing.
     */
    fun setSelectedDepartment(selectedDepName: String?) {
        this.mDepartments.value?.forEach {
            if(it.depName == selectedDepName){
                // The pick is persisted only when Realm persistence and its filter both exist, but
                // the in-memory selection is updated either way.
                RealmController.realmPersistence(getApplication<Application>())?.realmFilter?.pickedCheckinCheckoutDepartment = it.id
                mSelectedDepartment = it
            }
        }
    }

}
