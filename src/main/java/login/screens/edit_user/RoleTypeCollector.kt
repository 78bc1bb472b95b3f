/*
 * Turns each emitted list of user roles into true when any role has role type 350, otherwise
 * false; an empty list gives false.
 */
package login.screens.edit_user

import kotlinx.coroutines.flow.FlowCollector
import model.UserRole

internal class RoleTypeCollector(
    private val collector: FlowCollector<Boolean>
): FlowCollector<List<UserRole>> {
    override suspend fun emit(value: List<UserRole>) {
        collector.emit(
            value.any { it.roleType == 350 }
        )
    }
}
