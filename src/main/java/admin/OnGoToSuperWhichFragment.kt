/*
 * Callback for moving to the screen for a SuperUserMenuOption, which may be null.
 */
package admin

interface OnGoToSuperWhichFragment {
    fun OnGoTSuperWhichFragment(which: SuperUserMenuOption?)
}
