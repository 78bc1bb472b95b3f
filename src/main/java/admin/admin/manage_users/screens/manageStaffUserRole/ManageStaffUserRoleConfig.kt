/*
 * Opens the user role config dialog seeded with the view model's current configuration, then
 * stores the dialog's chosen config back and saves it for the role.
 */
package admin.admin.manage_users.screens.manageStaffUserRole

import admin.admin.manage_users.model.ManageUsersModel

import model.ShowUserRoleConfigDialog

internal suspend fun ManageStaffUserRoleFragment.showUserRoleConfig(role: ManageUsersModel) {
    val configuration = staffViewModel.configuration.value
    val subClassAdmin = role.getSchool()
    ShowUserRoleConfigDialog(configuration, subClassAdmin) { config ->
        staffViewModel.configuration.value = config
        saveChoices(role.userRole, config)
    }
}
