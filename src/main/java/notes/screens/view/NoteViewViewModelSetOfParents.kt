/*
 * Builds the set of the kid's relatives, other than the given role, that pass fixed roleType and
 * status checks, after fetching them from Parse where needed.
 */
package notes.screens.view

import com.parse.FindCallback
import com.parse.ParseObject
import model.NotesWrapper
import model.UserRole
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal suspend fun setOfParents(notesWrapper: NotesWrapper, userRole: UserRole): Set<UserRole> = (notesWrapper.kid.kidRelatives ?: emptyList<UserRole>())
    .let { kidRelatives ->
        suspendCoroutine<List<UserRole>> { continuation ->
            ParseObject.fetchAllIfNeededInBackground(kidRelatives, FindCallback<UserRole> { objects, e ->
                if (e != null) continuation.resumeWithException(e) else continuation.resume(objects)
            })
        }
    }
    .filter { it.roleType == 350 && it.status == 40 }
    .map { it }
    .filter { it != userRole && !it.user.isAnonymous }
    .toSet()
