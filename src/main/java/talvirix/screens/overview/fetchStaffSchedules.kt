package talvirix.screens.overview

import java.time.LocalDate

import model.SchoolSubClass

import repositories.ScheduleRepository

/**
 * Function to fetch all the schedules that the staffs have for the year of the given date
 */
internal suspend fun fetchStaffSchedules(
    repository: ScheduleRepository,
    school: SchoolSubClass,
    date: LocalDate
) = repository.getStaffSchedules(school, date.year)
