/*
 * Sets the user's visibility, cancelling the calling scope when the value would not change.
 */
package login.screens.edit_user

import enums.UserVisibility
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import model.User

suspend fun CoroutineScope.changeUserVisibilityAction(
    user: User,
    newVisibility: UserVisibility,
){
    // Unchanged visibility: cancel the scope instead of updating
    if(user.userVisibility == newVisibility){
        this.cancel()
        // cancel only marks the scope as cancelled; ensureActive then throws
        // CancellationException, so the assignment below is skipped.
        ensureActive()
    }

    user.userVisibility = newVisibility
}
