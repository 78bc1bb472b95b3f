package admin.admin.manage_users.screens.manageStaffUserRole

import androidx.core.view.isVisible

import enums.Territory

import model.UserRole

import user_role.RealmController

import util.getCurrentUserRoleOrNull

// Shown only for super users in Sweden or Norway when the current user has invoice rights.
internal suspend fun ManageStaffUserRoleFragment.setVisibilityOnTadminLayout(userRole: UserRole) {
    // A null sub class or territory is not in the set, so the group stays hidden.
    val isTyraCountry = setOf(
        Territory.SWEDEN,
        Territory.NORWAY
    ).contains(userRole.schoolSubClass?.territoryEnum)
    // With no current user role the invoice check gives false, which also hides the group.
    binding.superTadminGroup.isVisible = when {
        (userRole.isSuperUser && isTyraCountry) -> RealmController.getCurrentUserRoleOrNull(requireContext())?.hasInvoiceRights() ?: false
        else -> false
    }
}
