/*
 * Looks up the school info record whose school pointer matches the given school, returning a
 * single result as a ParseResponse.
 */
package repositories

import com.parse.ParseQuery
import model.ItSchoolInfo
import model.SchoolSubClass
import util.ParseResponse
import util.findOne

suspend fun getSchoolInfo(schoolSubClass: SchoolSubClass): ParseResponse<ItSchoolInfo> {
    val query = ParseQuery.getQuery<ItSchoolInfo>("it_school_info")
        .whereEqualTo("school_pointer", schoolSubClass)
    // findOne turns the query into one ParseResponse.
    return query.findOne()
}
