/*
 * Turns a department click callback that carries a department id into a call to the fragment's
 * onDepClicked.
 */
package admin.admin.manage_users.screens.manageStaffUserRole

internal class ManageStaffUserRoleFragmentOnDepClicked(
    private val fragment: ManageStaffUserRoleFragment
) : (String) -> Unit {

    override fun invoke(depId: String) {
        fragment.onDepClicked(depId)
    }
}
