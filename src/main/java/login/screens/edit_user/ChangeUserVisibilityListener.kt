/*
 * Relays every visibility change reported through the listener interface to the edit-user view
 * model's changeUserVisibility.
 */
package login.screens.edit_user

import enums.UserVisibility
import login.screens.visibility.UserVisibilityListener

internal class ChangeUserVisibilityListener(private val viewModel: EditUserViewModel) :
    UserVisibilityListener {
    override fun userVisibilityChanged(userVisibility: UserVisibility) {
        viewModel.changeUserVisibility(userVisibility)
    }
}
