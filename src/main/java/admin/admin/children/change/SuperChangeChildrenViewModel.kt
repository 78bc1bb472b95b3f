/*
 * Loads a school's children from Parse and groups them by department name for an admin screen. The
 * admin can select children and then move them to another department or delete them. The init
 * coroutine fills `kids` with department groups in which each child carries a selection flag, and
 * changeKidSelected flips those flags and drives `showAction`. moveSelectKidsTo and
 * deleteSelectedKids call cloud functions, invalidate the shared base data on the main thread,
 * then rebuild the list locally instead of reloading it, while `loading` reports which operation
 * is running. `userRole` is assigned only inside the init coroutine, so both actions depend on
 * that load having reached it first.
 */
package admin.admin.children.change

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base_data.BaseDataController
import base_data.BaseDataFactory
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import live_data.SnackBarLiveData
import login.model.UserRoleStatus
import model.Department
import model.KidSubClassKotlin
import model.UserRole
import push.PQKey
import push.PQTable
import push.PushHelper
import se.weltalor.android.tyra.R
import timber.log.Timber
import user_role.RealmController
import util.ParseResponse
import util.SnackColor
import util.callCloudFunction
import util.findAll
import util.getCurrentUserRole

class SuperChangeChildrenViewModel(
    val context: Context,
    val updateMileNex: () -> Unit,
    val snackbar: SnackBarLiveData
) : ViewModel() {
    /**
     * Assigned on an IO thread in the init coroutine and later read by the move, delete and push
     * code.
     */
    private lateinit var userRole: UserRole
    private val baseData: BaseDataController = BaseDataFactory.getBaseDataController(context)

    /**
     * LOADING covers the initial fetch, MOVING and REMOVING cover the two cloud calls, and
     * NOT_LOADING is posted when each of them ends, including on failure.
     */
    enum class SuperChangeChildrenLoadingState { NOT_LOADING, LOADING, MOVING, REMOVING }

    val loading = MutableLiveData(SuperChangeChildrenLoadingState.LOADING)
    /**
     * Each entry holds a department name, or null for children without a department pointer, and
     * that department's children sorted by name, each paired with its selected flag.
     */
    private val _kids = MutableLiveData<List<Pair<String?, List<Pair<KidSubClassKotlin, Boolean>>>>>()
    val kids: LiveData<List<Pair<String?, List<Pair<KidSubClassKotlin, Boolean>>>>>
        get() = _kids

    // The first entry ("1337") is a placeholder prompting the user to pick a department
    val departments: LiveData<List<Department>> = baseData.departments.map {
        // The placeholder is prepended after the real departments are sorted by depName, so it
        // always stays at index 0; when the data is null only the placeholder is emitted.
        listOf(Department("1337", context.getString(R.string.admin_edit_children_move), null, null, null)) + (it.data ?: listOf()).sortedBy { dep -> dep.depName }
    }
    /**
     * Mirrors `departments` index for index, so a position in this name list matches the same
     * Department.
     */
    val departmentNames: LiveData<List<String>> = departments.map {
        it.map { dep -> dep.depName }
    }
    /**
     * True while at least one child is selected; reset to false after a successful move or delete.
     */
    val showAction = MutableLiveData(false)

    init {
        viewModelScope.launch(Dispatchers.IO) {

            userRole = RealmController.getCurrentUserRole(context)
            val query = ParseQuery.getQuery<KidSubClassKotlin>("kids")
            query.whereEqualTo("school", userRole.school)
            query.include("departmentPointer")
            query.include("placement")
            query.limit = 1000
            val queryResult = query.findAll()
            // A failed query shows the error and continues with an empty list, so the screen still
            // leaves the LOADING state.
            val response = when (queryResult) {
                is ParseResponse.Success -> queryResult.result
                is ParseResponse.NoData -> listOf()
                is ParseResponse.Failure -> {
                    snackbar.showError(queryResult.exception)
                    listOf()
                }
            }

            val kidMap = mutableMapOf<String?, MutableList<KidSubClassKotlin>>()
            response.forEach {
                // Children are grouped by the department's klassName string, not by its id, and
                // all children without a pointer share the null key.
                val depName = it.departmentPointer?.getString("klassName")
                if (depName !in kidMap) {
                    kidMap[depName] = mutableListOf()
                }
                kidMap[depName]?.add(it)
            }

            val map = mutableMapOf<String?, List<Pair<KidSubClassKotlin, Boolean>>>()
            kidMap.forEach { (department, kids) ->
                map[department] = kids.sortedBy { it.kidName }.map { it to false }
            }

            // Kotlin's sortedBy orders a null key before any name, so the group without a
            // department comes first.
            val mapSorted = map.toList().sortedBy { it.first }
            _kids.postValue(mapSorted)
            loading.postValue(SuperChangeChildrenLoadingState.NOT_LOADING)
        }
    }

    /**
     * Finds the first group containing a child with the same objectId, stores the passed object
     * with its flag inverted, and stops searching.
     */
    fun changeKidSelected(kid: KidSubClassKotlin) {
        var kidSelected = false
        val mutableKidList = _kids.value?.toMutableList() ?: mutableListOf()

        for ((index, df) in mutableKidList.withIndex()) {
            val (department, kids) = df
            val kidIndex = kids.indexOfFirst { it.first.objectId == kid.objectId }

            if (kidIndex >= 0) {
                val oldKid = kids[kidIndex]
                val newKid = kid to !oldKid.second
                kidSelected = newKid.second

                val newKids = kids.toMutableList()
                newKids[kidIndex] = newKid
                mutableKidList[index] = department to newKids
                break
            }
        }

        _kids.postValue(mutableKidList)
        // If the toggle selected the child the answer is true directly; otherwise every flag is
        // scanned. For example, with two children selected, deselecting one still leaves true.
        showAction.postValue(
            if (!kidSelected) mutableKidList.flatMap { it.second }.any { it.second } else kidSelected
        )
    }

    fun moveSelectKidsTo(departmentName: String?) {
        // Matching is by name, so if two departments share a name the first one is used.
        val department = departments.value?.firstOrNull { it.depName == departmentName }
        // The placeholder entry and unknown names do nothing.
        if (department != null && department.id != "1337") {
            viewModelScope.launch(Dispatchers.IO) {
                // Only kids that are moved to another class.
                val allChildren = kids.value.orEmpty().filter { it.first != departmentName }
                    .flatMap { it.second }.filter { it.second }.map { it.first }
                // Returns before any loading state is posted when nothing would move.
                if (allChildren.isEmpty()) return@launch
                loading.postValue(SuperChangeChildrenLoadingState.MOVING)

                val allChildrenObjs = allChildren.map { it.objectId }

                val params = HashMap<String, Any?>().apply {
                    this["schoolName"] = userRole.school
                    this["kidObjectIds"] = allChildrenObjs
                    this["departmentName"] = department.depName
                    this["departmentId"] = department.id
                }
                // Success requires both an "OK" status and no error; anything else shows the error
                // and stops before the push or any local change.
                val (status, error) = callCloudFunction<String>("changeDepartmentForKids", params)
                if (status != "OK" || error != null) {
                    snackbar.showError(error)
                    loading.postValue(SuperChangeChildrenLoadingState.NOT_LOADING)
                    return@launch
                }

                // Send a silent push about the changed kids
                sendPushFunction(allChildrenObjs, userRole.school)

                // Invalidation runs on the main thread before the local list is rebuilt.
                withContext(Dispatchers.Main) {
                    baseData.invalidateAllKids()
                }

                withContext(Dispatchers.Default) {
                    // Add new department, if it does not already exist
                    val currentKidList = _kids.value.orEmpty()
                    val departments = currentKidList.map { it.first }
                    val currentMap: List<Pair<String?, List<Pair<KidSubClassKotlin, Boolean>>>> =
                        if (departmentName !in departments) {
                            currentKidList.toMutableList().apply {
                                add(departmentName to listOf())
                            }
                        } else {
                            currentKidList
                        }

                    // Add moved kids to selected department and remove kids from other departments.
                    val mapSorted = currentMap.map { department ->
                        val (dep, kids) = department
                        if (dep == departmentName) {
                            // Moved children join the target's remaining children, all flags are
                            // cleared and the group is re-sorted by name. For example, A=[x,y] and
                            // B=[z] with x moved to B gives A=[y] and B=[x,z].
                            dep to (kids.map { it.first } + allChildren).map { it to false }
                                .sortedBy { it.first.kidName }
                        } else {
                            // Other groups drop the moved children and clear every flag; the
                            // filter below removes any group the move emptied.
                            dep to kids.filter { it.first !in allChildren }.map { it.first to false }
                        }
                    }.filter { it.second.isNotEmpty() }

                    // Refresh the moved kids from the server
                    withContext(Dispatchers.IO) {
                        try {
                            // Refreshes the moved objects in place; a failure is only logged and
                            // the rebuilt list is still posted.
                            ParseObject.fetchAll(allChildren)
                        } catch (exception: ParseException) {
                            Timber.e(exception)
                        }
                    }

                    _kids.postValue(mapSorted)
                    showAction.postValue(false)
                    snackbar.showSnack(
                        SnackColor.Green,
                        context.getString(
                            R.string.admin_edit_children_chosen_kids_are_now_added_to,
                            departmentName
                        )
                    )
                }
                loading.postValue(SuperChangeChildrenLoadingState.NOT_LOADING)
            }
        }
    }

    /**
     * Follows the same order as the move: cloud call, callback, invalidation, then a local
     * rebuild.
     */
    fun deleteSelectedKids() {
        viewModelScope.launch(Dispatchers.IO) {
            val allChildren = getSelectedKids()
            if (allChildren.isEmpty()) return@launch
            loading.postValue(SuperChangeChildrenLoadingState.REMOVING)

            val allChildrenObjs = allChildren.map { it.objectId }

            val params = HashMap<String, Any?>().apply {
                this["schoolName"] = userRole.school
                this["kidIdsArray"] = allChildrenObjs
                this["schoolId"] = userRole.schoolPointer.objectId
                // Counts every listed child across all groups, including the ones being deleted.
                this["totalNrOfKids"] = kids.value.orEmpty().sumBy { it.second.size }
            }

            val (status, error) = callCloudFunction<String>("deleteKidsAndRelatedThingsShallow", params)
            if (status != "OK" || error != null) {
                snackbar.showError(error)
                loading.postValue(SuperChangeChildrenLoadingState.NOT_LOADING)
                return@launch
            }

            // Update notice center after all kids are deleted
            updateMileNex()


            withContext(Dispatchers.Main) {
                baseData.invalidateAllKids()
            }

            withContext(Dispatchers.Default) {
                // Remove kids from list after being deleted
                val currentKidList = kids.value.orEmpty()
                val currentMap = currentKidList.map { department ->
                    val (dep, kids) = department
                    // Keeps the unselected children, clears flags and drops groups left empty.
                    dep to kids.filter { it.first !in allChildren }.map { it.first to false }
                }.filter { it.second.isNotEmpty() }

                _kids.postValue(currentMap)
                showAction.postValue(false)
                snackbar.showSnack(SnackColor.Green, R.string.admin_edit_children_everything_went_fine_remove)
            }
            loading.postValue(SuperChangeChildrenLoadingState.NOT_LOADING)
        }
    }

    /**
     * Reads the current LiveData value, so it reflects the last posted selection.
     */
    fun getSelectedKids(): List<KidSubClassKotlin> = kids.value
        .orEmpty()
        .flatMap { it.second }
        .filter { it.second }
        .map { it.first }

    /**
     * Combines the recipient conditions and the push query into one map and sends it in the
     * background without a callback.
     */
    private fun sendPushFunction(allChildrenObjs: List<String>, school: String) {
        val installParams = getInstallParams(allChildrenObjs, school)
        val query = getQuery()
        val map = hashMapOf<String, Any>("array" to installParams, "pushData" to query)
        PushHelper.sendPushInBackground(map, null)
    }

    private fun getQuery(): HashMap<String, Any> {
        // Only the sender tag and the silent-push type are set; every other query argument is
        // null.
        return PushHelper.getPushQuery(null, FROM, null, null, null, null, null, SILENT_PUSH, null)
    }

    private fun getInstallParams(
        allChildrenObjs: List<String>,
        school: String
    ): List<List<Any>> {
        // Targets installations that have a currentUser whose user role settings match this
        // school, contain any of the moved child ids and have Active status.
        return listOf(
            listOf(PQKey.EXISTS.value, "currentUser", PQTable.INSTALLATION.value),
            listOf(PQKey.EQUALTO.value, "school", school, PQTable.USER_ROLE_SETTINGS.value),
            listOf(PQKey.CONTAINEDIN.value, "kids", allChildrenObjs, PQTable.USER_ROLE_SETTINGS.value),
            listOf(
                PQKey.EQUALTO.value,
                "status",
                UserRoleStatus.Active.value,
                PQTable.USER_ROLE_SETTINGS.value
            )
        )
    }


    /**
     * Sender tag and push type used by getQuery for the move notification.
     */
    companion object {
        private const val FROM = "changedKidDep"
        private const val SILENT_PUSH = "silentpush"
    }
}
