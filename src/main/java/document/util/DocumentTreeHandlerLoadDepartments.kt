/*
 * Fills departments once: staff and upload-document parents get the repository's full list, while
 * other users get only their kid's department, if it has one.
 */
package document.util

import android.content.Context

import model.KidSubClassKotlin
import model.UserRole

import repositories.DepartmentRepository

import util.ParseResponse
import util.fetchAsNeeded

internal suspend fun DocumentTreeHandler.loadDepartments(
    userRole: UserRole,
    context: Context
) {
    // A non-empty list is kept, so repeat calls skip loading.
    if (departments.value.isNotEmpty()) return

    if (userRole.isStaff || userRole.isUploadDocumentParent()) {
        // Load failures leave the department list empty
        departments.value = when (val response = DepartmentRepository(context).loadDepartments()) {
            is ParseResponse.Success -> response.result
            is ParseResponse.Failure -> emptyList()
            ParseResponse.NoData -> emptyList()
        }

        return
    }

    // Throws if kidSubClass is null.
    val kid = userRole.kidSubClass!!.fetchAsNeeded<KidSubClassKotlin>()

    departments.value = listOfNotNull(kid.departmentClass?.fetchAsNeeded())
}
