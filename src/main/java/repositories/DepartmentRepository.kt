/*
 * Loads department records (dep_con rows with isDep set) by school and hands them back through
 * callbacks, LiveData or suspend functions. The callback methods map raw ParseObjects into
 * Department values. readDepartments and loadDepartments query the DepartmentSubClass type for the
 * school of the current role, found through RealmController with the context. fetchDepartments
 * narrows loadDepartments to given ids and turns every failure or empty result into an empty list.
 */
package repositories

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import model.Department
import model.DepartmentSubClass
import model.ParseWrapperKotlin
import model.User
import model.UserRole
import user_role.RealmController
import util.ParseResponse
import util.findAll
import util.getCurrentUserRole

class DepartmentRepository(val context: Context) {

    fun loadDepartmentsForUserRoles(userRoles: List<UserRole>, callback: DepCallback) {
        val deps = arrayListOf<Department>()
        val query = ParseQuery.getQuery<ParseObject>("dep_con")
        // Matches rows whose school equals the school of any given role.
        query.whereContainedIn("school", userRoles.map { it.school })
        query.whereEqualTo("isDep", true)
        query.orderByDescending("school")
        query.findInBackground { objects: MutableList<ParseObject>?, e: ParseException? ->
            if (e == null) {
                // objects is asserted non-null when there is no error; each Department gets no
                // image paths and a last argument of 0, and its school is copied on separately.
                for (obj in objects!!) {
                    val key = obj.objectId
                    // The let guard yields null for an absent field instead of calling getString
                    // on it.
                    val properName = obj["klassName"]?.let { obj.getString("klassName") }
                    val department = Department(key, properName, null, null, 0)
                    department.school = obj["school"]?.let { obj.getString("school") }
                    deps.add(department)
                }
                callback.done(deps, null)
            } else {
                callback.done(null, e)
            }
        }

    }

    fun loadDepartmentsForSchoolMultiUser(done: (List<Department>?, ParseException?) -> Unit) {
        val deps = arrayListOf<Department>()
        val query = ParseQuery.getQuery<ParseObject>("dep_con")
        // A user without a school falls back to the empty string as the filter value.
        val school = (ParseUser.getCurrentUser() as User).school ?: ""
        query.whereEqualTo("school", school)
        query.orderByAscending("klassName")
        query.whereEqualTo("isDep", true)
        query.findInBackground { objs, e ->
            if (e == null) {
                if (objs != null) {
                    // An empty or null result is reported as done(null, null), not as an empty
                    // list, so callers must read null with no error as no departments.
                    if (objs.size > 0) {
                        for (obj in objs) {
                            val key = obj.objectId
                            val properName = if (obj["klassName"] == null) null else obj.getString("klassName")
                            // Image and thumbnail urls come from the contactPic and
                            // contactPic_thumb files, and stay null when a field is unset.
                            val imagePath = if (obj["contactPic"] == null) null else obj.getParseFile("contactPic")?.url
                            var thumbnailPath =
                                    if (obj["contactPic_thumb"] == null) null else obj.getParseFile(
                                            "contactPic_thumb")?.url
                            val small = Department(key, properName, imagePath, thumbnailPath)
                            deps.add(small)
                        }
                        done(deps, null)
                    } else {
                        done(null, null)
                    }
                } else {
                    done(null, null)
                }
            } else {
                done(null, e)
            }
        }
    }

    /**
     * Receives the departments loaded for the given user roles, or the error
     */
    interface DepCallback {
        fun done(deps: List<Department?>?, e: ParseException?)
    }

    fun readDepartments(): LiveData<ParseWrapperKotlin<List<DepartmentSubClass>>> {
        // The LiveData is returned at once and filled later, with either the query result or a
        // wrapper holding the error from the role lookup or the query.
        val liveDeps = MediatorLiveData<ParseWrapperKotlin<List<DepartmentSubClass>>>()
        RealmController.getCurrent(context, null, null) { role, e ->
            if (e == null && role != null) {
                val query = ParseQuery.getQuery(DepartmentSubClass::class.java)
                query.whereEqualTo(
                    "isDep", true
                )
                query.whereEqualTo("school", role.school)
                query.findInBackground { objects: MutableList<DepartmentSubClass>?, e: ParseException? ->
                    if (e == null) {
                        // value is set directly, not posted, and LiveData requires that call on
                        // the main thread.
                        liveDeps.value = ParseWrapperKotlin(objects, null)
                    } else liveDeps.value = ParseWrapperKotlin(null, e)
                }
            } else liveDeps.value = ParseWrapperKotlin(null, e)
        }
        return liveDeps
    }

    suspend fun loadDepartments(): ParseResponse<List<DepartmentSubClass>> {
        // findAll turns the query into a ParseResponse, whose Success, NoData and Failure cases
        // fetchDepartments handles.
        val role = RealmController.getCurrentUserRole(context)
        val compatQuery = ParseQuery.getQuery(DepartmentSubClass::class.java)
        compatQuery.whereEqualTo("isDep", true)
        compatQuery.whereEqualTo("school", role.school)
        return compatQuery.findAll()
    }

    /**
     * Returns 1 when id is the objectId of the role's primary department, and 0 otherwise,
     * including when there is none.
     */
    private fun setSelectedFilter(id: String, userRole: UserRole): Int {
        if (userRole.primaryDep != null) {
            return if (userRole.primaryDep!!.objectId == id) 1 else 0
        }
        return 0
    }


    suspend fun fetchDepartments(ids: List<String>): List<DepartmentSubClass> {
        val departments = when (val parseResponse = loadDepartments()) {
            is ParseResponse.Success -> {
                // Keeps only loaded departments whose objectId is in ids; for example ids [a, c]
                // against loaded a and b yields just a, and unmatched ids are dropped silently.
                ParseResponse.Success(parseResponse.result.filter { ids.contains(it.objectId) })
            }
            ParseResponse.NoData -> ParseResponse.NoData
            is ParseResponse.Failure -> parseResponse
        }
        return when (departments) {
            is ParseResponse.Success -> {
                departments.result
            }
            // NoData and Failure both become an empty list, so callers cannot tell an error from
            // no match.
            ParseResponse.NoData -> emptyList()
            is ParseResponse.Failure -> emptyList()
        }
    }
}
