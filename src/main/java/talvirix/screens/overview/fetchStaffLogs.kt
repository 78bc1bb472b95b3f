package talvirix.screens.overview

import model.SchoolSubClass

import repositories.StaffLogsRepository

/**
 * Function to fetch the logs of staffs
 */
internal suspend fun fetchStaffLogs(
    repository: StaffLogsRepository,
    school: SchoolSubClass
) = repository.getStaffLog(school, staffUserId = null)
