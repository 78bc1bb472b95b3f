/*
 * Sets a user's email from edited input, cancelling the caller's scope when it equals the current
 * value.
 */
package login.screens.edit_user

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive

import model.User

internal class UpdateEmailAction(
    private val email: String?
) {
    public suspend operator fun invoke(
        scope: CoroutineScope,
        user: User
    ) {
        // Nothing changed: cancel the update
        if (user.email == email) {
            scope.cancel()
            // Throws CancellationException after cancel, so the assignment below is skipped.
            scope.ensureActive()
        }
        user.email = email?.trim()?.ifBlank { null }
    }
}
