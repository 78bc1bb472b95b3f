/*
 * Runs as a suspend extension on the edit-user fragment. The NIN record's callback-based fetch is
 * bridged into the coroutine, and the unverified path chains two suspending prompts before the
 * conversion screen opens.
 */
package login.screens.edit_user

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import model.User
import model.UserNin
import settings.screens.convert.ConvertToBankIDFragment
import util.openFragment

// Opens the BankID conversion directly for a verified NIN, otherwise asks the user to verify first.
internal suspend fun EditUserFragment.convertToBankId(user: User) {
    // A fetch error is rethrown to the caller. With no NIN object, userNin is null and the
    // verification path runs.
    val userNin = user.ninObject?.let { ninObject ->
        suspendCoroutine<UserNin> { cont ->
            ninObject.fetchIfNeededInBackground<UserNin> { fetched, e ->
                if (e != null) cont.resumeWithException(e) else cont.resume(fetched)
            }
        }
    }
    // A null verified flag counts as unverified.
    if (userNin != null && userNin.verified == true) {
        openFragment(ConvertToBankIDFragment)
    } else {
        if (!askUserToVerify()) return
        val verified = openUserCivicToVerify()
        // The user is refreshed whether or not verification succeeded.
        vm.refreshUser()
        if (!verified) return
        openFragment(ConvertToBankIDFragment)
    }
}
