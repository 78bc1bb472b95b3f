/*
 * Fetches the user's nin object immediately, doing nothing if it is null.
 */
package login.screens.edit_user

import model.User
import util.fetchNow

suspend fun loadUserNin(user: User) {
    user.ninObject?.fetchNow()
}
