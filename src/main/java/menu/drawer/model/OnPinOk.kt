/*
 * A single callback with no arguments and no result, left to the implementer.
 */
package menu.drawer.model

interface OnPinOk {
    fun pinOk()
}
