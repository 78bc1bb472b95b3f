/*
 * Writes the trimmed first and last name onto the user, or cancels the calling scope when both
 * names are unchanged.
 */
package login.screens.edit_user

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import model.User

internal fun CoroutineScope.updateName(user: User, firstName: String, lastName: String) {
    // Nothing changed, so abort the update
    if (user.firstName == firstName && user.lastName == lastName) {
        this@updateName.cancel()
        // This throws CancellationException on the cancelled scope, so the assignments below are
        // skipped.
        this@updateName.ensureActive()
    }

    user.firstName = firstName.trim()
    user.lastName = lastName.trim()
}
