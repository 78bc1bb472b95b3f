/*
 * Decides whether the current role is one of the note kid's relatives: Parse fetches any unfetched
 * relative roles, only those with the fixed role type and status are kept, and they are compared
 * to the current role by equality.
 */
package notes.screens.view

import com.parse.FindCallback
import com.parse.ParseObject
import model.NotesWrapper
import model.UserRole
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun isCurrentUserRoleRelative(
    note: NotesWrapper,
    currentUserRole: UserRole
): Boolean {
    // A null relatives list becomes empty, so the result is then false.
    val kidRelatives = note.kid.kidRelatives ?: emptyList()

    val relatives = suspendCoroutine<List<UserRole>> { cont ->
        ParseObject.fetchAllIfNeededInBackground(
            kidRelatives,
            FindCallback<UserRole> { objects, e ->
                if (e != null) cont.resumeWithException(e) else cont.resume(objects)
            }
        )
    }

    val relativeUserRoles = relatives.filter {
        it.roleType == 350 && it.status == 40
    }

    return relativeUserRoles.any { it == currentUserRole }
}
