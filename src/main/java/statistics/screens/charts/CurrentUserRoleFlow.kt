/*
 * Wraps the Realm lookup of the current user role in a cold flow.
 */
package statistics.screens.charts

import android.content.Context
import kotlinx.coroutines.flow.flow
import user_role.RealmController
import util.getCurrentUserRole

fun currentUserRoleFlow(context: Context) =
flow {
    // Runs on each collection, emits one value, then completes.
    emit(RealmController.getCurrentUserRole(context))
}
