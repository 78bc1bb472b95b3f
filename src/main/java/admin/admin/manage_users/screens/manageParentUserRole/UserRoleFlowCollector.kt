/*
 * Forwards only the userRole of each ManageUsersModel, one emission per model, so the model's
 * other fields never reach the downstream collector.
 */
package admin.admin.manage_users.screens.manageParentUserRole

import admin.admin.manage_users.model.ManageUsersModel
import kotlinx.coroutines.flow.FlowCollector
import model.UserRole

class UserRoleFlowCollector(private val collector: FlowCollector<UserRole>) :
    FlowCollector<ManageUsersModel> {
    override suspend fun emit(value: ManageUsersModel) {
        return collector.emit(value.userRole)
    }
}
