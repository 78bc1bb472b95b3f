/*
 * Sets hideCheckingButton to true when the school's settings allow only qualified staff to check,
 * and never resets the flag to false.
 */
package talvirix.screens.overview

import android.content.Context
import com.parse.ParseUser
import model.SchoolSubClass
import model.User
import user_role.RealmController
import util.fetchAsNeeded
import util.getCurrentUserRole

suspend fun StaffLogsOverviewViewModel.hideCheckingButtonIfOnlyQualified(context: Context) {
    val user = ParseUser.getCurrentUser() as User

    // Multi-users, and below them roles of type 500 or more, return before any fetch.
    if (user.isMultiUser()) return

    val role = RealmController.getCurrentUserRole(context)
    if (role.roleType >= 500) return

    val subClass = role.schoolPointer.fetchAsNeeded() as SchoolSubClass
    val settings = subClass.settings?.let { it.fetchAsNeeded() }

    if (settings?.onlyQualifiedCanStaffCheck == true)
        hideCheckingButton.value = true
}
