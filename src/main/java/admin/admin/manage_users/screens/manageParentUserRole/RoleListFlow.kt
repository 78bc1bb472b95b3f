/*
 * Cold flow that turns each upstream role into the role list loaded for that role's user and
 * school subclass. Nothing runs until it is collected, and each collect starts over.
 */
package admin.admin.manage_users.screens.manageParentUserRole

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.UserRole
import util.ParseResponse

class RoleListFlow(
    private val upstream: Flow<UserRole>,
    private val viewModel: ManageParentUserRoleViewModel
) : Flow<ParseResponse<List<UserRole>>> {

    override suspend fun collect(collector: FlowCollector<ParseResponse<List<UserRole>>>) {
        upstream.collect(RoleListFlowCollector(collector, viewModel))
    }
}
