/*
 * Builds and runs Parse queries for Schedule records, each on the IO dispatcher so the calling
 * coroutine is not blocked. Staff lookups filter by school name and year, then either by specific
 * UserRole pointers or, when no ids are given, by any schedule that has a staff pointer at all.
 * Kid lookups filter by the kid_owner pointer and a set of years. Each query's results come back
 * through findAll as a ParseResponse.
 */
package repositories

import com.parse.ParseObject
import com.parse.ParseQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.KidSubClassKotlin
import model.Schedule
import model.SchoolSubClass
import model.UserRole
import util.ParseResponse
import util.findAll

class ScheduleRepositoryImpl : ScheduleRepository {

    override suspend fun getStaffSchedules(
        schoolSubClass: SchoolSubClass,
        year: Int,
        userRoleIds: String?
    ): ParseResponse<List<Schedule>> = withContext(Dispatchers.IO) {
        // Years are compared as strings, so the Int 2024 matches only a stored year of "2024".
        val q =
            ParseQuery.getQuery(Schedule::class.java).whereEqualTo("school", schoolSubClass.name)
                .whereEqualTo("year", year.toString())
        // The query is changed in place; the elvis branch runs only when userRoleIds is null,
        // limiting results to schedules with any staff set.
        userRoleIds?.let {
            q.whereEqualTo(
                "staff", ParseObject.createWithoutData(UserRole::class.java, it)
            )
        } ?: q.whereExists("staff")

        q.findAll()
    }

    override suspend fun getStaffSchedules(
        schoolSubClass: SchoolSubClass,
        years: List<Int>,
        userRoleIds: String?
    ): ParseResponse<List<Schedule>> = withContext(Dispatchers.IO) {
        val q = ParseQuery.getQuery(Schedule::class.java)
            .whereEqualTo("school", schoolSubClass.name)
            .whereContainedIn("year", years.map { it.toString() })
        userRoleIds?.let {
            q.whereEqualTo(
                "staff", ParseObject.createWithoutData(UserRole::class.java, it)
            )
        } ?: q.whereExists("staff")

        q.findAll()
    }

    override suspend fun getStaffSchedules(
        schoolSubClass: SchoolSubClass, years: List<Int>, userRoleIds: List<String>?
    ): ParseResponse<List<Schedule>> = withContext(Dispatchers.IO) {

        val q = ParseQuery.getQuery(Schedule::class.java)
            .whereEqualTo("school", schoolSubClass.name)
            .whereContainedIn("year", years.map { it.toString() })
        userRoleIds?.let {
            // Matches schedules whose staff pointer equals any one of the given roles.
            q.whereContainedIn("staff", userRoleIds.map {
                ParseObject.createWithoutData(
                    UserRole::class.java,
                    it
                )
            })
        } ?: q.whereExists("staff")

        q.findAll()
    }

    override suspend fun getKidSchedules(
        kid: KidSubClassKotlin,
        years: List<Int>
    ): ParseResponse<List<Schedule>> = withContext(Dispatchers.IO) {

        // Filters by the kid object itself, with no school condition.
        val q =
            ParseQuery.getQuery(Schedule::class.java).whereEqualTo("kid_owner", kid)
                .whereContainedIn("year", years.map { it.toString() })

        q.findAll()
    }
}
