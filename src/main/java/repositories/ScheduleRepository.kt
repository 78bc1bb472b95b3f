/*
 * Declares the suspend contract for loading Schedule lists for a kid or for staff by year,
 * optionally filtered by user role ids. Each call returns a ParseResponse, and the companion's
 * get() supplies the implementation.
 */
package repositories

import model.KidSubClassKotlin
import model.Schedule
import model.SchoolSubClass
import util.ParseResponse

interface ScheduleRepository {
    suspend fun getKidSchedules(kid: KidSubClassKotlin, years: List<Int>): ParseResponse<List<Schedule>>
    suspend fun getStaffSchedules(schoolSubClass: SchoolSubClass, years: List<Int>, userRoleIds: String? = null): ParseResponse<List<Schedule>>
    suspend fun getStaffSchedules(schoolSubClass: SchoolSubClass, year: Int, userRoleIds: String? = null): ParseResponse<List<Schedule>>
    suspend fun getStaffSchedules(schoolSubClass: SchoolSubClass, years: List<Int>, userRoleIds: List<String>? = null): ParseResponse<List<Schedule>>

    companion object {
        // Each call creates a new ScheduleRepositoryImpl.
        fun get(): ScheduleRepository = ScheduleRepositoryImpl()
    }
}
