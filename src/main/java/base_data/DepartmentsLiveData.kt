/*
 * Keeps the current realm's departments in a LiveData and a matching list of raw
 * `DepartmentSubClass` objects in `depSubClasses`. The lists come from a Parse query, and both
 * share one error. Add, update and remove change the lists in place, then call `refresh` so
 * observers fire again. `schoolDepartmentsFlow` turns each department emission into the sub-class
 * list. It emits only once both lists hold the same number of items.
 */
package base_data

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.transform
import model.Department
import model.DepartmentSubClass
import model.ParseWrapperKotlin
import model.Realm
import model.User
import user_role.RealmController

class DepartmentsLiveData(val context: Context, var depSubClasses:ParseWrapperKotlin<List<DepartmentSubClass>>?  = null, private var init:Boolean = true): MutableLiveData<ParseWrapperKotlin<List<Department>>>(){


    /**
     * With no current realm, both lists become empty with no error. Otherwise the query keeps only
     * `dep_con` rows flagged `isDep` whose school belongs to one of the realm's active user roles.
     */
    fun updateDepartments() = RealmController.currentRealm?.let { realm: Realm ->

        val query = ParseQuery.getQuery<ParseObject>("dep_con")

        query.orderByAscending("klassName")
        query.whereEqualTo("isDep", true)

        query.whereContainedIn("school", realm.activeUserRoles.map {
            it.school
        })
        query.findInBackground { data: List<ParseObject>?, e: ParseException? ->
            if (e == null) {
                // Each sub-class is mapped to a `Department` with the same id, name, images and
                // school, so both lists keep the same order.
                val list = (data as List<DepartmentSubClass>).map {dep: DepartmentSubClass ->
                    Department(dep.objectId, dep.depName, dep.image, dep.thumbImage, dep.school)
                }

                setValues(list, data, null)
                val user = ParseUser.getCurrentUser() as User
                val sharedPreferences = context.getSharedPreferences("1002", android.content.Context.MODE_PRIVATE)

                // `init` limits this to the first successful load for non-staff realms; after
                // that, kids and banner are not reloaded by this instance.
                if (!realm.isStaff && init){
                    BaseDataFactory.getBaseDataController(context).updateKids()
                    BaseDataFactory.getBaseDataController(context).updateBanner()
                    init = false

                }


                // The three counters from the current user are written to the `1002` preferences
                // file on every successful load.
                sharedPreferences
                        .edit().putInt("update_deps", user.updateDeps).apply()
                sharedPreferences
                        .edit().putInt("update_dep_name", user.updateDepName).apply()


                sharedPreferences
                        .edit().putInt("update_dep_pic", user.updateDepPic).apply()

            } else {
                setValues(null, null, e)
            }
        }
    } ?: setValues(emptyList(), emptyList(), null)

    /**
     * `value` is set first, so observers triggered by that assignment can still see the old
     * `depSubClasses`. The flow's size check waits out this gap.
     */
    private fun setValues(departments: List<Department>?, subDepartments: List<DepartmentSubClass>?, e: ParseException?) {
        value = ParseWrapperKotlin(departments, e)
        depSubClasses = ParseWrapperKotlin(subDepartments, e)
    }

    /**
     * Returns null when there is no data. Returns -1 when no department has that id, because
     * `find` gives null and `indexOf(null)` is -1. Otherwise returns the index that was replaced.
     */
    fun updateDepartment(department: Department):Int?{
        val data = value?.data ?: return null
        val index = data.indexOf((value?.data as? ArrayList<Department>)?.find {
            it.id == department.id
        })

        if (index!=-1){
            (value?.data as? ArrayList<Department>)?.set(index, department)
            refresh()
        }
        return index
    }

    fun addDepartment(department: Department, depSubClass: DepartmentSubClass){
        (value?.data as? ArrayList<Department>)?.run {
            this.add(department)
            // Both lists are sorted by `depName`, so they stay in the same order after an add.
            if (this.size > 1){
                this.sortBy {
                    it.depName
                }
            }

        }
        (depSubClasses?.data as? ArrayList<DepartmentSubClass>)?.run{
            this.add(depSubClass)
            if (this.size > 1){
                this.sortBy {
                    it.depName
                }
            }
        }
        refresh()
    }

    fun removeDepartment(department: Department, depSubClass: DepartmentSubClass){
        (value?.data as? ArrayList<Department>)?.run {
            // The department is matched by id, but the sub-class is removed by equality.
            remove(find {
                it.id == department.id
            })

        }
        (depSubClasses?.data as? ArrayList<DepartmentSubClass>)?.run {
            remove(depSubClass)
        }
        refresh()
    }

    fun refresh(){
        // Assigning again notifies active observers even though only the list contents changed.
        value = value?.copy()
    }

    val schoolDepartmentsFlow: Flow<List<DepartmentSubClass>> get() = this.asFlow().transform {department: ParseWrapperKotlin<List<Department>> ->
        // Wait until the sub-class list has caught up with the department list
        while ((department.data ?: emptyList()).size != (depSubClasses?.data  ?: emptyList()).size){
            delay(5)
        }
        // A null sub-class list is dropped by `filterNotNull`.
        emit(depSubClasses?.data)
    }.filterNotNull()
}
