/*
 * Serves a school's staff schedules, answering from the result of the last successful fetch when
 * that fetch covers the request and otherwise querying the repository. A cache hit returns an
 * already completed Deferred. A miss starts a coroutine on the supplied scope with the IO
 * dispatcher. On success, that coroutine overwrites the three cache fields together. The returned
 * response reaches the caller unchanged either way.
 */
package talvirix.collectors

import custom.LocalDateRange
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import model.Schedule
import model.SchoolSubClass
import model.UserRole
import repositories.ScheduleRepository
import util.ParseResponse

class StaffLogCachedScheduleCollector(val scheduleRepository: ScheduleRepository, val school: SchoolSubClass, val scope: CoroutineScope) {
    private var cacheScheduleDateRange: LocalDateRange? = null
    private var cacheScheduleSelectedUserRoles: List<UserRole>? = null
    private var cachedSchedules: List<Schedule>? = null

    fun getScheduleAsync(dateRange: LocalDateRange, selectedUserRoles: List<UserRole>): Deferred<ParseResponse<List<Schedule>>> {
        // A hit needs the requested roles to be a subset of the cached roles, the requested range
        // inside the cached range, and a non-empty cached list. An empty successful result is
        // therefore fetched again on every call. A hit returns the whole cached list, not one
        // narrowed to the requested roles or dates.
        if (cacheScheduleSelectedUserRoles?.containsAll(selectedUserRoles) == true &&
            cacheScheduleDateRange?.contains(dateRange) == true &&
            !cachedSchedules.isNullOrEmpty()) {
            return CompletableDeferred(ParseResponse.Success(cachedSchedules!!))
        } else {
            return scope.async(Dispatchers.IO) {
                val selectedUserRoleIds = selectedUserRoles.map { it.objectId }
                scheduleRepository.getStaffSchedules(school, dateRange.hasYears(), selectedUserRoleIds).also { response ->
                    if (response is ParseResponse.Success) {
                        // This stores dateRange.asFullYear() rather than the request itself, and
                        // later hit checks compare against that stored value.
                        cacheScheduleDateRange = dateRange.asFullYear()
                        // The requested roles replace the cached ones without merging, matching the
                        // schedules just fetched.
                        cacheScheduleSelectedUserRoles = selectedUserRoles

                        cachedSchedules = response.result
                    }
                }
            }
        }
    }
}
