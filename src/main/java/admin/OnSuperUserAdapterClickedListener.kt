/*
 * Functional interface, so a lambda can handle a clicked super user menu option.
 */
package admin

fun interface OnSuperUserAdapterClickedListener {
    fun onSuperUserItemClicked(which: SuperUserMenuOption)
}
