/*
 * Bundles user roles with staff and active flags; firstActive throws unless hasActiveUserRoles
 * returns true.
 */
package model

data class Realm(val userRoles: List<UserRole>, val isStaff: Boolean, val isActive: Boolean){

    val activeUserRoles: List<UserRole>
        get() = userRoles.filter{it.isActive}

    fun hasActiveUserRoles(): Boolean {
        return userRoles.any { it.isActive }
    }

    val firstActive: UserRole
        get() = activeUserRoles[0]

}
