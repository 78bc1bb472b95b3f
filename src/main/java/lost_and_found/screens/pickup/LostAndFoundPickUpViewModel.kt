/*
 * Backs a lost-and-found pick-up screen: it lists the school's kids, filtered by a chosen
 * department, and lets the user pick one kid to mark an item as found for. Kids come from the
 * injected getKids source. Departments come from the base data controller, limited to the current
 * role's school. Both feed filteredKids through chosenDep. The department list starts with an "All
 * deps" label, so spinner position 0 means no filter. After a kid is picked, setItemRetrieved
 * sends the item and that kid to the repository, and loading, uploadFinished and snackBar report
 * the outcome.
 */
package lost_and_found.screens.pickup

import android.content.Context
import android.view.View
import android.widget.AdapterView

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import base_data.BaseDataFactory

import com.parse.ParseException

import live_data.LoadingLiveData
import live_data.SnackBarLiveData

import lost_and_found.models.EnumLostAndFoundMode

import model.Department
import model.KidSubClassKotlin
import model.LostAndFoundSubClass
import model.ParseWrapperKotlin

import repositories.LostAndFoundRepository

import se.weltalor.android.tyra.R

import galrotro.SingleLiveEventKotlin

import user_role.RealmController

import util.ErrorUtils
import util.SnackColor

class LostAndFoundPickUpViewModel(
    context: Context,
    private val lostAndFoundRepository: LostAndFoundRepository,
    getKids: () -> LiveData<ParseWrapperKotlin<List<KidSubClassKotlin>>>,
    val snackBar: SnackBarLiveData
) : ViewModel() {

    /**
     * Department name used to filter kids; null means every kid is shown.
     */
    val chosenDep = MediatorLiveData<String?>()
    private val allKids = MediatorLiveData<ParseWrapperKotlin<List<KidSubClassKotlin>>>()

    /**
     * Kids of chosenDep sorted by name, recomputed whenever allKids or chosenDep changes.
     */
    val filteredKids = MediatorLiveData<List<KidSubClassKotlin>?>()

    /**
     * Spinner labels: the "All deps" label at index 0, then the names of the role school's
     * departments.
     */
    val allDepartments = MediatorLiveData<List<String>>()

    val loading = LoadingLiveData()
    val uploadFinished = SingleLiveEventKotlin<LostAndFoundSubClass>()

    // Pair of (currently picked kid, previously picked kid)
    val selectedKid = MutableLiveData<Pair<KidSubClassKotlin?, KidSubClassKotlin?>>()

    init {
        // Mirrors the injected kids source so that filteredKids can observe it as a source.
        allKids.addSource(getKids.invoke()) {
            allKids.value = it
        }

        allDepartments.addSource(
            BaseDataFactory.getBaseDataController(context).departments,
            Observer { wrapper ->
                if (wrapper != null) {
                    when {
                        wrapper.error != null -> {
                            snackBar.showSnack(SnackColor.Red, ErrorUtils.getErrorMsg(context, wrapper.error))
                        }
                        wrapper.data != null -> {
                            // The current role is needed to keep only that school's departments;
                            // an error or a missing role shows a red snack and leaves the list
                            // unset.
                            RealmController.getCurrent(context, null, null) { role, e ->
                                when {
                                    e == null -> if (role != null) {
                                        // First "All deps" item
                                        chosenDep.value = context.getString(R.string.tyra_all_deps_abr)
                                        val departments = arrayListOf(*(wrapper.data as ArrayList<Department>).toTypedArray())
                                        val depFiltered = departments.filter {
                                            it.school == role.school
                                        }
                                        // Departments without a name are dropped, e.g. A, null, B
                                        // gives ["All deps", "A", "B"].
                                        val list = depFiltered.mapNotNull { it.depName }.toMutableList()
                                        list.add(0, context.getString(R.string.tyra_all_deps_abr))
                                        // This replaces the "All deps" value set above with the
                                        // stored or first department, or with null when there is
                                        // none, so filteredKids is recomputed twice.
                                        chosenDep.value = if (depFiltered.isEmpty()) null else getSelectedDepartment(depFiltered, context)
                                        allDepartments.value = list
                                    } else {
                                        snackBar.showSnack(SnackColor.Red, ErrorUtils.getErrorMsg(context, null, context.getString(R.string.error_main_error_str)))
                                    }

                                    else -> snackBar.showSnack(SnackColor.Red, ErrorUtils.getErrorMsg(context, null, context.getString(R.string.error_main_error_str)))
                                }
                            }
                        }
                        else -> {
                            snackBar.showSnack(SnackColor.Red, ErrorUtils.getErrorMsg(context, null, context.getString(R.string.login_wrong_msg_fetching_deps)))
                        }
                    }
                }
            }
        )

        // Re-filters with the current department when the kid list reloads.
        filteredKids.addSource(allKids) { filteredKids.value = filterKids(chosenDep.value) }
        filteredKids.addSource(chosenDep) { filteredKids.value = filterKids(it) }
    }

    val departmentSelectionListener = object : AdapterView.OnItemSelectedListener {
        // Positions match allDepartments indexes because both start with the "All deps" entry:
        // with ["All deps", "A", "B"], position 2 picks "B" and position 0 clears the filter.
        override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            if (position == 0) chosenDep.value = null
            else chosenDep.value = allDepartments.value?.get(position)
        }

        override fun onNothingSelected(parent: AdapterView<*>) {}
    }

    /**
     * Returns the name of the department whose id equals the persisted picked department, else the
     * first department's name; the list must not be empty, which the caller checks first.
     */
    fun getSelectedDepartment(departments: List<Department>, context: Context): String? {
        val pd = RealmController.realmPersistence(context)
        val pickedDepartment = pd?.realmFilter?.pickedDepartment
        for (department in departments) {
            if (department.id == pickedDepartment) return department.depName
        }
        return departments[0].depName
    }

    /**
     * Null keeps all kids, otherwise only kids whose department equals depName exactly; the result
     * is null while no kid data has loaded.
     */
    private fun filterKids(depName: String? = null) = when {
        depName == null -> allKids.value?.data
        else -> allKids.value?.data?.filter { kid -> kid.department == depName }
    }?.sortedBy { kid -> kid.kidName }

    /**
     * Picking the already picked kid deselects it: picking K twice gives (K, null), then (null,
     * K). postValue applies later, so isKidPicked called right after still sees the old pick.
     */
    fun pickKid(kid: KidSubClassKotlin) {
        val oldValue = selectedKid.value?.first
        if (selectedKid.value?.first == kid) selectedKid.postValue(null to oldValue)
        else selectedKid.postValue(kid to oldValue)
    }

    fun isKidPicked(kid: KidSubClassKotlin) = kid == selectedKid.value?.first

    /**
     * Marks the item FOUND with the picked kid, or with no kid when none is picked; loading is set
     * before the call and cleared in the callback for every outcome.
     */
    fun setItemRetrieved(context: Context, item: LostAndFoundSubClass) {
        loading.updating(true)

        lostAndFoundRepository.changeLnfState(
            item,
            selectedKid.value?.first,
            EnumLostAndFoundMode.FOUND,
            object : LostAndFoundRepository.FinishedCallback {
                override fun finished(success: Boolean, e: ParseException?, lnfItem: LostAndFoundSubClass?) {
                    // Success publishes the returned item once through uploadFinished, and each
                    // failure shows a red snack or an error.
                    when (e) {
                        null -> if (success) uploadFinished.value = lnfItem
                        else snackBar.showSnack(SnackColor.Red, ErrorUtils.getErrorMsg(context, e))
                        else -> snackBar.showError(e)
                    }
                    loading.updating(false)
                }
            }
        )
    }

    /**
     * Replaces the chosen department directly, which makes filteredKids recompute.
     */
    fun setSelectedDepartment(selectedDepName: String?) {
        chosenDep.value = selectedDepName
    }
}
