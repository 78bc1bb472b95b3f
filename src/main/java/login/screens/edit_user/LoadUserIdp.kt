/*
 * Fetches the user's idp only when needed, doing nothing if the user has none.
 */
package login.screens.edit_user

import model.User
import util.fetchAsNeeded

suspend fun loadUserIdp(user: User) {
    user.idp?.fetchAsNeeded()
}
