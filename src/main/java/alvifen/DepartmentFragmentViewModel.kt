/*
 * Loads departments from the base data controller's departments LiveData, keeps only those whose
 * school matches the current user's, and publishes them with their names. A selected department is
 * chosen from the persisted realm filter's picked department id, falling back to the first entry.
 * Choosing by name later writes the id back to that filter. Fetch failures, missing data and user
 * lookup errors are reported through the snackbar instead of updating the lists.
 */
package alvifen

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.liveData

import base_data.BaseDataFactory

import model.Department
import model.SchoolSettings

import se.weltalor.android.tyra.R

import galrotro.SnackBarMessage

import user_role.RealmController

import util.ErrorUtils
import util.getCurrentUserRoleOrNull

class DepartmentFragmentViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Plain field rather than LiveData, so observers are not notified when it changes.
     */
    var mSelectedDepartment: Department? = null
    val mDepartments: MediatorLiveData<List<Department>> = MediatorLiveData()

    /**
     * Built from the same filtered list, so an index here maps to the same index in mDepartments.
     */
    val mDepartmentNames: MutableLiveData<List<String>> = MutableLiveData()
    val mSnackBar: SnackBarMessage = SnackBarMessage(application)

    // Emits (hide allergies, hide other) from the current role's school settings
    val hideAllergiesIllnessAndOtherLive: LiveData<Pair<Boolean, Boolean>> = liveData {
        val preferences =
            RealmController.getCurrentUserRoleOrNull(application.applicationContext)?.schoolSubClass?.settings?.fetchIfNeeded<SchoolSettings>()

        val hideAllergies = preferences?.hiddenAllergies ?: false

        val hideOther = preferences?.hiddenOther ?: false

        emit(Pair(hideAllergies, hideOther))
    }

    /**
     * For ids [a, b], a stored pick of b returns b, while a pick of c or no pick returns a. An
     * empty list returns null.
     */
    private fun getSelectedDepartment(departments: List<Department>): Department? {
        val realmFilter = RealmController.realmPersistence(getApplication<Application>())?.realmFilter
        return if (realmFilter?.pickedDepartment != null) {
            departments.find { it.id == realmFilter.pickedDepartment }
                ?: departments.firstOrNull()
        } else {
            departments.firstOrNull()
        }
    }

    fun setSelectedDepartment(selectedDepName: String?) {
        // Does nothing until departments have loaded. With duplicate names, the last match wins
        // because the loop keeps overwriting. With no match, both the selection and the filter
        // stay unchanged.
        mDepartments.value?.forEach {
            if (it.depName == selectedDepName) {
                val realmFilter = RealmController.realmPersistence(getApplication<Application>())?.realmFilter
                realmFilter?.pickedDepartment = it.id
                mSelectedDepartment = it
            }
        }
    }

    init {

        mDepartments.addSource(
            BaseDataFactory
                .getBaseDataController(application)
                .departments
        ) { result ->
            if (result != null) {
                if (result.error == null) {
                    if (result.data != null) {
                        // School filtering needs the current user, so the lists are only updated
                        // inside this callback.
                        RealmController.getCurrent(application, null, null) { user, error ->
                            if (error == null && user != null) {
                                val deps = result.data!!
                                    .filter { it.school == user.school }

                                val depNames = deps.map { it.depName }

                                // The selection is set before the list is published, so observers
                                // reacting to mDepartments read the new selection.
                                mSelectedDepartment = getSelectedDepartment(deps)

                                mDepartments.value = deps

                                mDepartmentNames.value = depNames
                            } else {
                                mSnackBar.sendSnack(
                                    false,
                                    application.getString(R.string.error_main_error_str)
                                )
                            }
                        }

                    } else {
                        // Reached when the result has neither an error nor data.
                        mSnackBar.sendSnack(
                            false,
                            application.getString(R.string.login_wrong_msg_fetching_deps)
                        )
                    }
                } else {
                    mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(application, result.error))
                }
            }
        }
    }
}
