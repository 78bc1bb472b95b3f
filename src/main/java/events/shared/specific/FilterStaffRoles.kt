package events.shared.specific

import base_data.AllUserRolesData
import model.UserRole

internal class FilterStaffRoles(private val selectedDepartmentIds: Array<String?>, private val selectedUserRoleIds: Array<String?>): suspend (AllUserRolesData, UserRole) -> List<UserRole> {
    override suspend fun invoke(
        data: AllUserRolesData,
        role: UserRole
    ): List<UserRole> {
        // The current role is always kept; others must be active, named and match the selected departments or roles
        return data.teachers.filter {
            // && binds before ||, so the current role skips the active and name checks. No primary
            // department or an empty department selection also passes.
            it.objectId == role.objectId || it.isActive && it.user.firstName != null && (it.primaryDepartment == null || selectedDepartmentIds.isEmpty() || it.primaryDepartment?.objectId in selectedDepartmentIds || it.objectId in selectedUserRoleIds)
        }
    }

}
