/*
 * Finds the current user's role, preferring the one for the given destination type and kid and
 * otherwise falling back to the general current role. It then suspends until Parse has fetched
 * that role's school sub class, and only then emits the role.
 */
package notes.screens.view

import android.content.Context
import com.parse.GetCallback
import com.parse.ParseObject
import kotlinx.coroutines.flow.FlowCollector
import model.DestType
import model.UserRole
import user_role.RealmController
import util.getCurrentUserRole
import util.getCurrentUserRoleOrNull
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun FlowCollector<UserRole>.emitCurrentUserRole(
    context: Context,
    destType: DestType?,
    kidId: String?
) {
    val role = RealmController.getCurrentUserRoleOrNull(context, destType, kidId)
        ?: RealmController.getCurrentUserRole(context)
    val schoolSubClass = role.schoolSubClass
    // Make sure the school sub class is fetched before emitting the role
    suspendCoroutine<ParseObject> { cont ->
        schoolSubClass.fetchIfNeededInBackground(GetCallback<ParseObject> { fetched, e ->
            if (e != null) cont.resumeWithException(e) else cont.resume(fetched)
        })
    }
    // Reached only after a successful fetch; a fetch error is rethrown at the suspension, so
    // nothing is emitted.
    emit(role)
}
