/*
 * Builds one GroupedPerson per kid, with the kid as main and its active user roles as subs. Roles
 * are grouped by child id first, then kids are filtered, and each kept kid is fetched, its
 * department resolved and its roles narrowed by the same selection.
 */
package events.shared.specific

import android.content.Context
import model.KidSubClassKotlin
import model.UserRole
import se.weltalor.android.tyra.R
import util.fetchAsNeeded

internal suspend fun buildChildGroups(
    userRoles: List<UserRole>,
    kids: List<KidSubClassKotlin>,
    selectedDepartmentIds: Array<String>,
    selectedUserRoleIds: Array<String>,
    context: Context,
): List<GroupedPerson> {
    // A kid with no roles has no key here, so both lookups below use orEmpty.
    val groupedRoles = userRoles.groupBy { it.child.objectId }

    return kids
        .filter { kid ->
            val departmentId = kid.departmentClass?.objectId
            val isInDepartment = departmentId != null && selectedDepartmentIds.contains(departmentId)
            val hasSelectedRole = groupedRoles[kid.objectId].orEmpty().any { role ->
                selectedUserRoleIds.contains(role.objectId)
            }
            // With no departments selected, every kid is kept; for example, with [A] selected, a
            // kid in B stays only if one of its role ids is selected.
            selectedDepartmentIds.isEmpty() || isInDepartment || hasSelectedRole
        }
        .map { kid ->
            kid.fetchAsNeeded()
            val isInSelectedDepartment = kid.departmentClass?.objectId
                ?.let { selectedDepartmentIds.contains(it) }
                ?: false

            // Outside the selected departments only the selected user roles are kept
            val filteredGuardians = groupedRoles[kid.objectId]
                .orEmpty()
                .filter { it.isUser && it.isActive() }
                .filter { role ->
                    selectedDepartmentIds.isEmpty()
                        || isInSelectedDepartment
                        || selectedUserRoleIds.contains(role.objectId)
                }

            // selectedSubs starts empty; the restrict functions fill it by copying.
            GroupedPerson(
                id = kid.objectId,
                name = kid.fullName ?: context.getString(R.string.tyra_anonymous),
                main = kid,
                department = kid.departmentClass?.let { it.fetchAsNeeded() },
                selectedSubs = emptySet(),
                subs = filteredGuardians,
            )
        }
}
