/*
 * Fetches staff logs from StaffLogsRepository on the IO dispatcher and keeps one cached result,
 * keyed by date range and user list. Each getStaffLogsAsync overload first tries the cache. It
 * returns the whole cache when the key matches exactly, or a filtered subset when the cached range
 * contains the requested one and the cached users cover the requested ones. Only otherwise does it
 * query the repository. A successful query replaces the cache, a successful unviewed query empties
 * it, and updateLogs merges changed logs into it.
 */
package talvirix.collectors

import custom.LocalDateRange
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import model.SchoolSubClass
import model.StaffLog
import model.User
import model.UserRole
import repositories.StaffLogsRepository
import util.ParseResponse

class StaffLogCachedLogCollector(
    val staffLogsRepository: StaffLogsRepository,
    val school: SchoolSubClass,
    val scope: CoroutineScope
) {
    /**
     * Cache key. It stays null until the first successful fetch and is reset to null by a
     * successful unviewed query.
     */
    private var cacheLogDateRange: LocalDateRange? = null
    private var cacheLogSelectedUsers: List<User>? = null
    /**
     * Both cache hits require this to be non-empty, so an empty successful result is fetched again
     * on the next call.
     */
    private var cachedLogs: List<StaffLog>? = null


    /**
     * Goes straight to the repository and neither reads nor updates the cache.
     */
    fun getInitalMyTimes(userRole: UserRole, dateRange: LocalDateRange): Deferred<ParseResponse<List<StaffLog>>> = scope.async(Dispatchers.IO) {
        staffLogsRepository.getInitialMyTimesLogs(userRole, dateRange)
    }

    fun getStaffLogsAsync(
        dateRange: LocalDateRange,
        selectedUsers: List<User>?
    ): Deferred<ParseResponse<List<StaffLog>>> {
        // if the selectedUsers and dateRange are the same, then we should return the
        // cached logs
        if ((cacheLogDateRange == dateRange && cacheLogSelectedUsers == selectedUsers) && !cachedLogs.isNullOrEmpty()) {
            return CompletableDeferred(ParseResponse.Success(cachedLogs ?: listOf()))
        }
        // return the matching subset of the cached logs
        else if (!cachedLogs.isNullOrEmpty()
            && cacheLogDateRange?.contains(dateRange) == true
            && selectedUsers != null
            && cacheLogSelectedUsers?.containsAll(selectedUsers) == true) {
            // Example: the cache holds a month for users A and B, and a request for three days of
            // that month for user A returns only A's logs dated in those days. A null
            // selectedUsers never reaches this branch.
            val result = (cachedLogs ?: listOf())
                .filter { it.user in selectedUsers && it.localDate in dateRange }
            return CompletableDeferred(ParseResponse.Success(result))
        }
        // On a miss, the query runs with the user list as given, possibly null. A success
        // overwrites the whole cache instead of merging into it.
        return scope.async(Dispatchers.IO) {
            val response = staffLogsRepository.getStaffLog(
                school = school,
                staffUserIds = selectedUsers?.map { it.objectId },
                dateSpan = dateRange
            )
            // store the new results in the cache
            if (response is ParseResponse.Success) {
                cacheLogDateRange = dateRange
                cacheLogSelectedUsers = selectedUsers
                cachedLogs = response.result
            }
            response
        }
    }

    fun getStaffLogsAsync(
        dateRange: LocalDateRange?,
        userRole: UserRole,
        unviewed: Boolean = false
    ): Deferred<ParseResponse<List<StaffLog>>> {
        // if the unviewed query is not being made and the selectedUsers and dateRange are the same
        if (!unviewed && cacheLogDateRange == dateRange && cacheLogSelectedUsers == listOfNotNull(userRole.user) && !cachedLogs.isNullOrEmpty()) {
            return CompletableDeferred(ParseResponse.Success(cachedLogs!!))
        }
        // return the matching subset of the cached logs
        else if (!unviewed && !cachedLogs.isNullOrEmpty()
            && dateRange != null
            && cacheLogDateRange?.contains(dateRange) == true
            && cacheLogSelectedUsers == listOfNotNull(userRole.user)) {
            // The cached user list here is exactly the role's user, so the filter mainly narrows
            // the logs to the requested dates.
            val result = (cachedLogs ?: listOf())
                .filter {
                    it.user == userRole.user
                        && dateRange?.contains(it.localDate) == true
                }
            return CompletableDeferred(ParseResponse.Success(result))
        }
        // An unviewed request always goes to the repository. On success it empties the cache, so
        // the next call cannot be served from the earlier result.
        return if (unviewed) {
            scope.async(Dispatchers.IO) {
                val response = staffLogsRepository.getUnViewedLogs(userRole = userRole)
                // clear the cache
                if (response is ParseResponse.Success) {
                    cacheLogDateRange = null
                    cacheLogSelectedUsers = null
                    cachedLogs = null
                }
                response
            }
        } else {
            scope.async(Dispatchers.IO) {
                val response = staffLogsRepository.getStaffLog(
                    school = school,
                    staffUserIds = listOfNotNull(userRole.user.objectId),
                    dateSpan = dateRange
                )
                // store the new results in the cache
                if (response is ParseResponse.Success) {
                    // The stored key is the role's user alone, the same list the checks above
                    // compare against. A null dateRange is stored as is.
                    cacheLogDateRange = dateRange
                    cacheLogSelectedUsers = listOfNotNull(userRole.user)
                    cachedLogs = response.result
                }
                response
            }
        }
    }

    /**
     * When logs are updated, they are transferred immediately to the cache.
     */
    fun updateLogs(updatedLogs: List<StaffLog>?) {
        // now going to update the cached logs as well
        cachedLogs = if (!updatedLogs.isNullOrEmpty()) {
            (cachedLogs ?: listOf()).toMutableList().plus(updatedLogs).distinct().toMutableList()
        } else (cachedLogs ?: listOf()).toMutableList()
    }
}
