/*
 * Callback contract for scrolling a view to an integer position.
 */
package interfaces

interface OnScrollToPosition {
    fun scrollTo(position: Int)
}
