/*
 * Sets a user's phone number from edited input, cancelling the caller's scope when it is
 * unchanged.
 */
package login.screens.edit_user

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive

import model.User

internal class UpdateMobileNumberAction(
    private val number: String?
) {
    public suspend operator fun invoke(
        scope: CoroutineScope,
        user: User
    ) {
        // Nothing changed: cancel the update
        if (user.phoneNumber == number) {
            scope.cancel()
            scope.ensureActive()
        }
        // Stored trimmed, and blank input clears it to null, e.g. " 0612 " becomes "0612".
        user.phoneNumber = number?.trim()?.ifBlank { null }
    }
}
