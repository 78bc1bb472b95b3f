/*
 * Fetches the active user roles of one school from Parse on the IO dispatcher. A failed query
 * becomes a thrown exception, and no data becomes an empty list.
 */
package admin.admin.ss12k

import com.parse.ParseQuery

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import model.SchoolSubClass
import model.UserRole

import util.ParseResponse
import util.findAll

suspend fun retrieveUserRoles(
    school: SchoolSubClass,
): List<UserRole> = withContext(Dispatchers.IO) {
    // Keeps only roles that point at this school, have both user and kid_object_id set, and have
    // no archive_state, up to 5000 rows.
    val query = ParseQuery<UserRole>("user_roles")
        .whereEqualTo("school_pointer", school)
        .whereExists("user")
        .whereExists("kid_object_id")
        .whereDoesNotExist("archive_state")
        .setLimit(5000)
    when (val response = query.findAll()) {
        is ParseResponse.Failure -> throw response.exception
        is ParseResponse.Success -> response.result
        is ParseResponse.NoData -> listOf()
    }
}
