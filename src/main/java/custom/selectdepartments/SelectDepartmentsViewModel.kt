/*
 * Builds the checkable department list for the screen from the base-data department source and
 * keeps the stored observation filter in step with it. Each emission is checked for an error or
 * missing data and marked from the stored id selection. It is then written back through
 * saveDepartments, which also caches the selected departments that getFilterDepartments returns.
 */
package custom.selectdepartments

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import base_data.BaseDataFactory
import live_data.SnackBarLiveData
import model.Department
import user_role.RealmController
import util.SnackColor
import se.weltalor.android.tyra.R

class SelectDepartmentsViewModel(application: Application) : AndroidViewModel(application) {

    private val context: Context
        get() = getApplication()

    private val mDepartmentsLive: MediatorLiveData<List<DepartmentSelected>> = MediatorLiveData()
    val departments: LiveData<List<DepartmentSelected>> get() = mDepartmentsLive

    private var activeFilterDepartments: List<Department>? = null

    val snackbar = SnackBarLiveData(context)

    init {
        val baseDepartments = BaseDataFactory.getBaseDataController(context).departments

        // MediatorLiveData only forwards source emissions while departments has an active
        // observer, so nothing is built until the screen observes it.
        mDepartmentsLive.addSource(baseDepartments) { response ->
            response?.apply {
                if(hasError()) {
                    snackbar.showError(error)
                } else {
                    data?.also {
                        val filter = RealmController.realmPersistence(context)?.realmFilter
                        val sel = filter?.selectedObservationDepartments
                        var list: List<DepartmentSelected>
                        // A department is checked only if its id is in the stored selection, so an
                        // empty stored list leaves every department unchecked.
                        if (sel != null) {
                            list = it.map { dep -> DepartmentSelected(dep, sel.contains(dep.id)) }
                        } else
                            // No stored selection: every department starts selected
                            list = it.map { dep -> DepartmentSelected(dep, true) }
                        mDepartmentsLive.value = list
                        // On a first load without a stored selection, this stores every department
                        // id.
                        saveDepartments(list)

                    } ?: snackbar.showSnack(SnackColor.Red, context.getString(R.string.login_wrong_msg_fetching_deps))
                }
            }
        }

    }

    fun saveDepartments(list: List<DepartmentSelected>) {
        activeFilterDepartments = list.filter { it.selected }.map { it.department }
        RealmController.realmPersistence(context)?.realmFilter?.apply {
            selectedObservationDepartments = activeFilterDepartments?.map { dep -> dep.id }?.toMutableList()
        }
    }

    fun getFilterDepartments(): List<Department> {
        return activeFilterDepartments ?: listOf()
    }

    /**
     * Sets the flag on the existing items and reassigns the value so observers fire; the stored
     * filter changes only when saveDepartments is called.
     */
    fun allDepartmentCheckClick(checked: Boolean) {
        mDepartmentsLive.value = departments.value?.map {
            it.selected = checked
            it
        }

    }

    /**
     * True only when exactly one item is unchecked, e.g. five departments with one cleared; a null
     * list gives false.
     */
    val allDepartmentsCheckedButOne: Boolean
        get() = departments.value?.count { !it.selected } == 1

}
