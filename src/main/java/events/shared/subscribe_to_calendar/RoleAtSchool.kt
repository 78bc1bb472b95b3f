/*
 * Accepts a role only when active and its school pointer's objectId equals schoolId.
 */
package events.shared.subscribe_to_calendar

import model.UserRole

internal class RoleAtSchool(
    private val schoolId: String,
) : (UserRole) -> Boolean {
    override fun invoke(userRole: UserRole): Boolean = userRole.isActive && userRole.schoolPointer.objectId == schoolId
}
