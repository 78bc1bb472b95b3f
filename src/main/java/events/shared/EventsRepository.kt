/*
 * Loads the user roles that make up an event's audience on the IO dispatcher and groups them by
 * user. getUsersForEvent scopes a Parse query to the caller's current school, narrows it by
 * department only when the event names a strict subset, then folds the findAll results into
 * per-user role lists.
 */
package events.shared

import android.content.Context

import base_data.BaseDataFactory

import com.parse.ParseObject
import com.parse.ParseQuery

import events.models.EventInterface

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import model.DepartmentSubClass
import model.DestType
import model.User
import model.UserRole

import user_role.RealmController

import util.ParseResponse
import util.findAll
import util.getCurrentUserRole

class EventsRepository {

    suspend fun getUsersForEvent(
        context: Context,
        destType: DestType,
        event: EventInterface
    ): kotlin.collections.List<Pair<User, kotlin.collections.List<UserRole>>> =
        withContext(Dispatchers.IO) {
            val userRole = RealmController.getCurrentUserRole(context, destType)
            // Departments without an objectId are dropped, and a null list becomes empty, which
            // turns off the department filter below.
            val departments = event.departments?.mapNotNull { dep ->
                dep.objectId?.let { ParseObject.createWithoutData(DepartmentSubClass::class.java, it) }
            } ?: listOf()
            // Compares counts only, not ids: an event listing 12 departments when base data holds
            // 12 counts as all departments.
            val allDepartment =
                BaseDataFactory.getBaseDataController(context).allDepartmentsSize == departments.size
            val query = ParseQuery.getQuery(UserRole::class.java)
                .whereEqualTo("school", userRole.school)
                .whereEqualTo("school_pointer", userRole.schoolPointer)
                .whereDoesNotExist("archive_state")
                .whereEqualTo("status", 40)
            // Only filter by department when the event is limited to a subset of departments
            if (departments.isNotEmpty() && !allDepartment) {
                query.whereContainedIn("staff_primary_dep", departments)
            }
            query.whereGreaterThanOrEqualTo("role_type", 400)
            query.limit = 1000
            // These includes fetch the linked user, kid and department with each role, so the
            // grouping below can key on role.user.
            query.include("user")
            query.include("kid")
            query.include("staff_primary_dep")

            when (val userRoleResponse = query.findAll()) {
                is ParseResponse.Success -> userRoleResponse.result.fold(
                    mutableMapOf<User?, kotlin.collections.MutableList<UserRole>>()
                ) { staffMap, role ->
                    staffMap.apply {
                        // Roles with the same user share one list. Roles without a user gather
                        // under the null key, which the filter removes before the cast.
                        getOrPut(role.user) { mutableListOf() }.add(role)
                    }
                }.toList().filter { it.first != null } as kotlin.collections.List<Pair<User, kotlin.collections.List<UserRole>>>

                is ParseResponse.Failure -> throw userRoleResponse.exception
                // An empty result is raised as NoSuchElementException, not returned as an empty
                // list.
                ParseResponse.NoData -> throw NoSuchElementException()
            }
        }

    companion object {
        const val EVENT_INIT_LIMIT_SIZE = 50
        private const val EVENT_LIMIT_SIZE = 2000
        private const val EVENT_FETCH_AGAIN_LIMIT = 200

        private val START_TIME_HOUR = 8
        private val START_TIME_MIN = 30
        private val ADD_EMPTY_EVENT_DEP_FILTER = "add_empty_event_dep_filter"
        private val PREFS_ID = "1002"
    }
}
