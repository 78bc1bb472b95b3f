package admin.admin.manage_users.model

/**
 * Status of a user role as the manage-users screens name it. value is the int stored in the
 * "status" column of user_roles, the same numbers as login.model.UserRoleStatus, so the values
 * are ordered: NONE < INVITED < AWAITING < PAUSED < ACTIVE.
 */
enum class RoleStatus(val value: Int) {
    NONE(0),
    INVITED(10),
    AWAITING(30),
    PAUSED(35),
    ACTIVE(40)
}
