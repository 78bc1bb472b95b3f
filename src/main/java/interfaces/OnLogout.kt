/*
 * Callback contract for logging out, with a flag controlling a dialog.
 */
package interfaces

interface OnLogout {
    fun logout(showDialog: Boolean)
}
