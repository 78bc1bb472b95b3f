/*
 * Maps each incoming role to one downstream emission: the repository response for that role's user
 * and subclass.
 */
package admin.admin.manage_users.screens.manageParentUserRole

import kotlinx.coroutines.flow.FlowCollector
import model.UserRole
import util.ParseResponse

class RoleListFlowCollector(
    private val collector: FlowCollector<ParseResponse<List<UserRole>>>,
    private val viewModel: ManageParentUserRoleViewModel
) : FlowCollector<UserRole> {
    override suspend fun emit(value: UserRole) {
        val user = value.user
        val subClass = value.schoolSubClass
        // The response is passed on unchanged, so any checking of it falls to the downstream
        // collector.
        return collector.emit(
            viewModel.userRoleRepo.loadUserRolesForUser(
                user,
                subClass
            )
        )
    }

}
