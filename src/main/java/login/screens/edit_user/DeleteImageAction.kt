/*
 * Removes the stored full image and its thumbnail from the user.
 */
package login.screens.edit_user

import kotlinx.coroutines.CoroutineScope
import model.User

suspend fun CoroutineScope.deleteImageAction(
    user: User
) {
    user.remove("myPic")
    user.remove("myPic_thumb")
}
