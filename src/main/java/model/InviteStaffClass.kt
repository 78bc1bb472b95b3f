/*
 * Immutable record of userName, name, department, optional nin and seven boolean flags; defaults
 * on every field let callers pass any subset.
 */
package model

data class InviteStaffClass(
    val userName:String = "",
    val admin:Boolean = false,
    val scheduleResponsible:Boolean = false,
    val department:String = "",
    val sensitiveRights:Boolean = false,
    val superAdminRights:Boolean = false,
    val multiUser:Boolean = false,
    val name:String = "",
    val nin:String? = null,
    val statistics:Boolean = false,
    val readOnly:Boolean = false
)
