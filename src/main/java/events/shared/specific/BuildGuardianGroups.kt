package events.shared.specific

import android.content.Context
import model.UserRole
import se.weltalor.android.tyra.R

/**
 * Groups the guardian roles by user: one row per guardian, whose subs are that guardian's roles
 * (one per child). Like buildChildGroups, with departments selected only guardians of children in
 * them, or holding a selected role, are kept.
 */
internal fun buildGuardianGroups(
    userRoles: List<UserRole>,
    selectedDepartmentIds: Array<String>,
    selectedUserRoleIds: Array<String>,
    context: Context,
): List<GroupedPerson> {
    return userRoles
        .filter { it.isUser && it.isActive() }
        .filter { role ->
            selectedDepartmentIds.isEmpty()
                || role.child?.departmentClass?.objectId in selectedDepartmentIds
                || selectedUserRoleIds.contains(role.objectId)
        }
        .groupBy { it.user.objectId }
        .map { (userId, roles) ->
            GroupedPerson(
                id = userId,
                name = roles.first().getShortName(context) ?: context.getString(R.string.tyra_anonymous),
                main = roles.first(),
                department = roles.first().child?.departmentClass,
                selectedSubs = emptySet(),
                subs = roles,
                isGuardian = true,
            )
        }
}
