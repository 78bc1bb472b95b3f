/*
 * Loads the department list from the base data controller and narrows its names to the current
 * user role's school. The list flows from the departments source into this mediator, through a
 * nested RealmController callback, and only then out to mDepartments, mDepartmentNames and a
 * default mSelectedDepartment. Any missing data, missing role or error posts a message through
 * mSnackBar instead, leaving the published values untouched. setSelectedDepartment has effect only
 * after mDepartments has been filled.
 */
package groups

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import base_data.BaseDataFactory
import model.Department
import se.weltalor.android.tyra.R
import galrotro.SnackBarMessage
import user_role.RealmController
import util.ErrorUtils

class ShareGroupFragmentViewModel(application: Application):
        AndroidViewModel(application) {

    val mDepartments = MediatorLiveData<List<Department>>()
    val mDepartmentNames = MediatorLiveData<List<String>>()
    var mSelectedDepartment: Department? = null

    val mSnackBar = SnackBarMessage(getApplication())

    /**
     * Matches by depName against the full list, not only the filtered names; with duplicate names
     * the last match wins, and with no match or no list the previous selection stays.
     */
    fun setSelectedDepartment(selectedDepName: String?) {
        mDepartments.value?.forEach {
            if (it.depName == selectedDepName) {
                mSelectedDepartment = it
            }
        }
    }

    init {
        mDepartments.addSource(
                BaseDataFactory.getBaseDataController(getApplication<Application>()).departments
        ) { result ->
            result?.run {
                if (error == null) {
                    if (data != null) {

                        // Departments are published only after the role lookup succeeds, so
                        // mDepartments stays empty until that callback returns.
                        RealmController.getCurrent(getApplication(), null, null) { userRole, error ->
                            if (error == null) {
                                userRole?.run {
                                    // Names are filtered by school, but mDepartments and the
                                    // default selection use the unfiltered list, so the first
                                    // department may be missing from the names.
                                    val names = data!!.filter { it.school == userRole.school }.map { it.depName }
                                    mSelectedDepartment = data!!.firstOrNull()
                                    mDepartments.value = data
                                    mDepartmentNames.value = names
                                } ?: run {
                                    val errorMsg = getApplication<Application>().getString(R.string.error_main_error_str)
                                    mSnackBar.sendSnack(false, errorMsg)
                                }
                            } else {
                                val errorMsg = getApplication<Application>().getString(R.string.error_main_error_str)
                                mSnackBar.sendSnack(false, errorMsg)
                            }
                        }

                    } else {
                        val errorStr = getApplication<Application>().getString(R.string.login_wrong_msg_fetching_deps)
                        mSnackBar.sendSnack(false, errorStr)
                    }
                } else {
                    mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(getApplication(), error))
                }
            }
        }
    }
}
