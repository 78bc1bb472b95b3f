package base_data

import model.User
import model.UserRole

/**
 * parents and teachers split allUserRoles by isStaff; allUsers follows allUserRoles order.
 */
data class AllUserRolesData(
    val allUserRoles: ArrayList<UserRole>,
    val allUsers: ArrayList<User>,
    val parents: ArrayList<UserRole>,
    val teachers: ArrayList<UserRole>,
)
