/*
 * Holds the state of a dialog that picks a child filtered by department. Departments are read once
 * from the base data controller. Kids load asynchronously from KidRepository, and once they arrive
 * the department stored in the Realm filter is selected. Every change to selectedDep recomputes
 * filteredKids from the loaded kids.
 */
package ska.screens.ska_add_edit_document

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import base_data.BaseDataController
import live_data.SnackBarLiveData
import model.Department
import model.KidSubClassKotlin
import repositories.KidRepository
import user_role.RealmPersistence

class SkaChoosePortfolioFilterDialogViewModel(
    context: Context,
    val snackBar: SnackBarLiveData,
    realmPersistence: RealmPersistence?,
    baseDataController: BaseDataController
) :
    ViewModel() {

    /**
     * This is a snapshot taken at construction. If base data has not loaded yet, it is null and
     * the stored department is never selected.
     */
    val departments: List<Department>? =
        baseDataController.departments.value?.data

    var selectedDep: MutableLiveData<Department?> = MutableLiveData()

    var kids: ArrayList<KidSubClassKotlin> = ArrayList()
    val filteredKids: MediatorLiveData<List<KidSubClassKotlin>?> = MediatorLiveData()

    init {
        KidRepository().loadKidsForSchool(context) { items, e ->
            if (e == null) {
                // kids must be assigned before selectedDep changes, because the mediator filters
                // whatever list kids holds at that moment.
                kids = items as ArrayList<KidSubClassKotlin>
                val pickedDepId = realmPersistence?.realmFilter?.pickedDepartment
                if (departments != null) {
                    // If nothing matches or no id is stored, the selection becomes null.
                    // filteredKids then keeps only kids whose department pointer or objectId is
                    // null.
                    selectedDep.value = departments.firstOrNull { it.id == pickedDepId }
                }
            } else {
                snackBar.showError(e)
            }
        }

        filteredKids.addSource(selectedDep) { department ->
            filteredKids.value = kids.filter {
                it.departmentPointer?.objectId == selectedDep.value?.id
            }
        }
    }

}
