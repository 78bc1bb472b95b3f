/*
 * Gives the user role as a flow: without a destination type it relays the controller's live role
 * flow, otherwise it emits one looked-up role.
 */
package events.screens.calendar_list_view

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import model.DestType
import model.UserRole
import user_role.RealmController
import util.getCurrentUserRole

fun userRoleFlow(destType: DestType?, context: Context, kidId: String?): Flow<UserRole?> = flow {
    if (destType == null)
        emitAll(RealmController.currentUserRoleFlow)
    else {
        // Keep asking until a role is available
        var role: UserRole? = null
        // Retries with no delay or limit; if the lookup stays null, nothing is ever emitted.
        while (role == null) {
            role = RealmController.getCurrentUserRole(
                context,
                destType,
                kidId
            )
        }
        emit(role)
    }
}
