/*
 * Callback contract for receiving the user visibility picked in a dialog.
 */
package login.screens.visibility

import enums.UserVisibility

interface UserVisibilityListener {
    fun userVisibilityChanged(to: UserVisibility)
}
