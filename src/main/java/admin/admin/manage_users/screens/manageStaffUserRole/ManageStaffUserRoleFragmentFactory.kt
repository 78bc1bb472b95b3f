/*
 * Builds the staff user role screen for one ManageUsersModel and gives it a title from that
 * model's role status. The fragment receives both the role and the whole model as arguments under
 * fixed keys. The title joins a status string and the lowercased staff label with a space.
 */
package admin.admin.manage_users.screens.manageStaffUserRole

import admin.admin.manage_users.model.ManageUsersModel
import admin.admin.manage_users.model.RoleStatus

import android.content.Context

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import se.weltalor.android.tyra.R

import util.FragmentFactory

internal class ManageStaffUserRoleFragmentFactory(
    private val manageUsersModel: ManageUsersModel
) : FragmentFactory {

    override val tag: String = "ManageStaffUserRoleFragment.TAG"

    override fun createFragment(context: Context): Fragment {
        return ManageStaffUserRoleFragment().apply {
            // The fragment looks up these arguments by exact key string, so any change here must
            // be made on the reading side too.
            arguments = bundleOf(
                "MangeStaffUserRoleFragment.USER_ROLE" to manageUsersModel.userRole,
                "MangeStaffUserRoleFragment.USERS_MODEL" to manageUsersModel
            )
        }
    }

    override fun getTitle(context: Context): String {
        // The status is compared with each RoleStatus value in turn, and a status that matches
        // none falls to the else branch, which gives the same title as NONE.
        return when (manageUsersModel.userRoleStatus) {
            RoleStatus.NONE.value -> {
                // If tyra_staff resolves to "Staff", the result is the not-invited text, a space,
                // and then "staff".
                context.getString(R.string.ss12k_not_invited) + " " + context.getString(R.string.tyra_staff).lowercase()
            }
            RoleStatus.INVITED.value -> {
                context.getString(R.string.ss12k_new_invitation) + " " + context.getString(R.string.tyra_staff).lowercase()
            }
            RoleStatus.AWAITING.value -> {
                context.getString(R.string.ss12k_pending_approval) + " " + context.getString(R.string.tyra_staff).lowercase()
            }
            RoleStatus.ACTIVE.value -> {
                context.getString(R.string.ss12k_active_invitation) + " " + context.getString(R.string.tyra_staff).lowercase()
            }
            RoleStatus.PAUSED.value -> {
                context.getString(R.string.ss12k_paused_invitation) + " " + context.getString(R.string.tyra_staff).lowercase()
            }
            else -> {
                context.getString(R.string.ss12k_not_invited) + " " + context.getString(R.string.tyra_staff).lowercase()
            }
        }
    }
}
