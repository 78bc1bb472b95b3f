/*
 * Cold flow that projects each ManageUsersModel from upstream onto its userRole, collecting
 * upstream afresh for every downstream collect call.
 */
package admin.admin.manage_users.screens.manageParentUserRole

import admin.admin.manage_users.model.ManageUsersModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.UserRole

class UserRoleFlow(private val upstream: Flow<ManageUsersModel>) : Flow<UserRole> {
    override suspend fun collect(collector: FlowCollector<UserRole>) {
        upstream.collect(UserRoleFlowCollector(collector))
    }
}
