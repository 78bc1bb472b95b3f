/*
 * Loads a school's staff user roles once per instance and returns the same list on later calls.
 */
package talvirix.collectors

import base_data.UserRoleData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.SchoolSubClass
import model.UserRole
import util.ParseResponse

class StaffLogCachedStaffUserCollector(val userRoleData: UserRoleData, val school: SchoolSubClass) {
    private var allStaffUserRoles: List<UserRole>? = null

    suspend fun getAllStaffUserRoles(includePaused: Boolean = false): List<UserRole> = withContext(Dispatchers.IO) {
        // The includePaused flag only matters on the first load, because later calls return the
        // cached list whatever flag they pass. A Failure throws before the field is assigned, so
        // the next call retries. NoData stores an empty list, which is never refetched.
        if (allStaffUserRoles == null) {
            allStaffUserRoles = when (val response = userRoleData.getStaffUserRoles(school.objectId, includePaused = includePaused)) {
                is ParseResponse.Success -> response.result
                is ParseResponse.Failure -> throw response.exception
                ParseResponse.NoData -> listOf()
            }
        }

        return@withContext allStaffUserRoles!!
    }
}
