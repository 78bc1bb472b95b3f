/*
 * Returns the dep_con rows for the user role's school that have isDep set to true, up to 5000
 * rows. Failures are rethrown, and NoData gives an empty list.
 */
package admin.admin.ss12k

import com.parse.ParseQuery
import model.DepartmentSubClass
import model.UserRole
import util.ParseResponse
import util.findAll

@Throws(Exception::class)
suspend fun retrieveDepConForSchool(userRole: UserRole): List<DepartmentSubClass> {

    // include loads the object behind the klassName pointer with each row, so it can be read
    // without another fetch.
    val query = ParseQuery<DepartmentSubClass>("dep_con")
        .whereEqualTo("school_pointer", userRole.schoolSubClass)
        .whereEqualTo("isDep", true)
        .include("klassName")
        .setLimit(5000)

    return when (val response = query.findAll()) {
        is ParseResponse.Failure -> throw response.exception
        is ParseResponse.Success -> response.result
        ParseResponse.NoData -> emptyList()
    }
}
