/*
 * Fetches the user first, then fetches its optional linked objects concurrently.
 */
package login.screens.edit_user

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import model.User
import util.fetchAsNeeded

suspend fun CoroutineScope.loadUserAction(
    user: User,
): Job = coroutineScope {

    user.fetchAsNeeded()

    launch { user.userExtra?.fetchAsNeeded() }
    launch { user.ninObject?.fetchAsNeeded() }
    // coroutineScope waits for all three launches before returning, so the caller gets a Job that
    // has already finished.
    return@coroutineScope launch {
        user.idp?.fetchAsNeeded()
    }
}
