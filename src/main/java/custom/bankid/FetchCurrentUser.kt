package custom.bankid

import com.parse.ParseUser
import model.User
import util.fetchNow

/** Fetches the data of the currently logged in user. */
internal suspend fun fetchCurrentUser() {
    // Throws if nobody is logged in or the current user is not a User.
    val user = ParseUser.getCurrentUser() as User // currently logged in user
    user.fetchNow()
}
