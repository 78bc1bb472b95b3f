/*
 * Produces a live list of kids narrowed to chosen departments, for a kid-selection screen. Two
 * inputs feed it: the base data's departments, cut down to the departments saved in the Realm
 * filter, and the school's kids loaded through the repository. Each input is held in its own
 * mutable live data, and a mediator rebuilds the kid list whenever either changes, so they may
 * arrive in any order. Load errors from either input go to the snackbar.
 */
package observations.screens.selectkid

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import base_data.BaseDataFactory
import live_data.SnackBarLiveData
import model.Department
import model.KidSubClassKotlin
import repositories.KidRepository
import se.weltalor.android.tyra.R
import user_role.RealmController
import util.SnackColor

class ObsSelectKidHistoryViewModel(application: Application) : AndroidViewModel(application) {
    private val kidRepo = KidRepository()
    private val depMutableLiveData = MutableLiveData<List<Department>>()
    private val kidMutableLiveData = MutableLiveData<List<KidSubClassKotlin>>()

    private val kidMediatorLiveData = MediatorLiveData<List<KidSubClassKotlin>>()

    private val context: Context
        get() = getApplication<Application>()

    val snackbar = SnackBarLiveData(context)

    init {
        // Each source hands over only its own new value; generateList takes the other list from
        // its last stored value.
        kidMediatorLiveData.addSource(kidMutableLiveData) {
            kidMediatorLiveData.value = generateList(it)
        }

        kidMediatorLiveData.addSource(depMutableLiveData) {
            kidMediatorLiveData.value = generateList(depList = it)
        }

        val baseData = BaseDataFactory.getBaseDataController(context)
        val allDepartments = baseData.departments
        kidMediatorLiveData.addSource(allDepartments) {
            // A null result is skipped, leaving the current departments unchanged.
            if (it == null) return@addSource

            if (it.hasError()) {
                snackbar.showError(it.error)
            } else {
                val data = it.data
                if (data != null) {
                    val realm = RealmController.realmPersistence(context)
                    val selectedDep = realm?.realmFilter?.selectedObservationDepartments
                    // If no selection is saved (realm or filter is null), every department is
                    // kept; for example, saved ids 1 and 3 out of departments 1, 2 and 3 keep only
                    // 1 and 3.
                    val filtered = data.filter { dep ->
                        selectedDep == null ||
                                selectedDep.contains(dep.id)
                    }
                    depMutableLiveData.value = filtered
                } else {
                    snackbar.showSnack(
                        SnackColor.Red,
                        context.getString(R.string.login_wrong_msg_fetching_deps)
                    )
                }
            }
        }

        kidRepo.loadKidsForSchool(context) { t, e ->
            if (e != null) {
                snackbar.showError(e)
            } else {
                if (t != null) {
                    kidMutableLiveData.value = t
                }
            }
        }
    }

    private fun generateList(
        kidList: List<KidSubClassKotlin>? = null,
        depList: List<Department>? = null
    ): List<KidSubClassKotlin>? {
        val kidList = kidList ?: kidMutableLiveData.value
        val depList = depList ?: depMutableLiveData.value

        // Kids are matched to departments by name, not by id; while either list is still missing,
        // the result is null.
        return depList
            ?.map { it.depName }?.let { list ->
                kidList?.filter { kid -> list.contains(kid.departmentClass?.depName) }
            }
    }

    val kids: LiveData<List<KidSubClassKotlin>>
        get() = kidMediatorLiveData

    /**
     * Assigning replaces the department list, so the mediator rebuilds the kids; reading before
     * any departments have loaded gives an empty list.
     */
    var depFilter: List<Department>
        get() = depMutableLiveData.value ?: emptyList()
        set(value) {
            depMutableLiveData.value = value
        }
}
