package login.screens.edit_user

import kotlinx.coroutines.CoroutineScope
import model.User
import util.fetchNow

suspend fun CoroutineScope.loadUserExtraNowAction(
    user: User
) {
    // This does nothing when userExtra is null, and the result is discarded.
    user.userExtra?.fetchNow()
}
