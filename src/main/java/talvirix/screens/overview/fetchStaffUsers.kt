package talvirix.screens.overview

import base_data.UserRoleData

import model.SchoolSubClass

/**
 * Function to fetch a list of staff users that the staff log will be for
 */
internal suspend fun fetchStaffUsers(
    data: UserRoleData,
    school: SchoolSubClass
) = data.getStaffUsers(school.objectId)
