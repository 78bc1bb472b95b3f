/*
 * Returns true only for a staff role whose schoolSubClass, fetched from Parse if needed, has
 * notesModParents set, and only when isExcludedUserOrParent is false.
 */
package notes.screens.view

import com.parse.GetCallback
import model.SchoolSubClass
import model.UserRole
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal suspend fun showShareWithParentSwitch(userRole: UserRole, isExcludedUserOrParent: Boolean) = if (!userRole.isStaff) false else suspendCoroutine<SchoolSubClass> { continuation ->
        userRole.schoolSubClass.fetchIfNeededInBackground(GetCallback<SchoolSubClass> { fetched, e ->
            if (e != null) continuation.resumeWithException(e) else continuation.resume(fetched)
        })
    }.notesModParents
    .let { result -> result && !isExcludedUserOrParent }
