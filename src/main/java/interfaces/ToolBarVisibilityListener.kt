/*
 * Callback contract for showing or hiding a toolbar through a Boolean.
 */
package interfaces

interface ToolBarVisibilityListener {
    fun setVisibility(show: Boolean)
}
