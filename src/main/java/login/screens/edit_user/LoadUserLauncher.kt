/*
 * Builds a coroutine block that fetches the user first, then launches the extra, nin and idp loads
 * concurrently, returning the idp load's Job.
 */
package login.screens.edit_user

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.User
import util.fetchNow

fun loadUserLauncher(
    user: User
): suspend CoroutineScope.() -> Job = {
    user.fetchNow()

    launch { loadUserExtraNowAction(user) }
    launch { loadUserNin(user) }
    launch { loadUserIdp(user) }
}
