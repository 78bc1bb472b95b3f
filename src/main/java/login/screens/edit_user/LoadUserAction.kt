package login.screens.edit_user

import com.parse.ParseObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import model.IdpSubClass
import model.User
import model.UserExtra
import model.UserNin
import util.fetchAsNeeded

suspend fun CoroutineScope.loadUserAction(
    user: User,
): Job = coroutineScope {

    (user as ParseObject).fetchAsNeeded()

    launch { user.userExtra?.fetchAsNeeded() as UserExtra? }
    launch { user.ninObject?.fetchAsNeeded() as UserNin? }
    // coroutineScope waits for all three launches, so this Job has already completed when it is
    // returned.
    return@coroutineScope launch {
        user.idp?.fetchAsNeeded() as IdpSubClass?
    }
}
