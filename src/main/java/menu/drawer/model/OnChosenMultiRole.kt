/*
 * A single callback with no arguments and no result, for the implementer to act on.
 */
package menu.drawer.model

interface OnChosenMultiRole {
    fun chosenMultiRole()
}
