/*
 * Sets kids to the school's kid list for staff, or to the user's single kid otherwise.
 */
package document.util

import android.content.Context

import model.UserRole

import util.ParseResponse
import util.fetchAsNeeded

internal suspend fun DocumentTreeHandler.loadKids(
    userRole: UserRole,
    context: Context
) {
    kids.value = if (userRole.isStaff) {
        // Unlike loadDepartments, a load failure here is rethrown rather than turned into an empty
        // list.
        when (val response = DocumentTreeHandler.kidRepo.loadKidsForSchoolSuspend(context, true)) {
            is ParseResponse.Failure -> throw response.exception
            ParseResponse.NoData -> emptyList()
            is ParseResponse.Success -> response.result
        }
    } else {
        listOf(userRole.kidSubClass!!.fetchAsNeeded())
    }
}
