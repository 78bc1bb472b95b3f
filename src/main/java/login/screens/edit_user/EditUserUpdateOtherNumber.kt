/*
 * Stores a trimmed other phone number on the user, or cancels the calling scope when the number
 * equals the stored one.
 */
package login.screens.edit_user

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import model.User

internal fun CoroutineScope.updateOtherNumber(user: User, number: String?) {
    // Nothing changed, so abort the update
    if (user.otherPhoneNumber == number) {
        this@updateOtherNumber.cancel()
        this@updateOtherNumber.ensureActive()
    }

    // Blank input becomes null, so "  " clears the number.
    user.otherPhoneNumber = number?.trim()?.ifBlank { null }
}
