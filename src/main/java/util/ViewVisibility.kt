package util

import android.view.View

/**
 * Shows the view when [visible] is true, otherwise hides it (GONE).
 */
fun View.visible(visible: Boolean = true) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Makes the view INVISIBLE (keeps its space) when [invisible] is true, otherwise shows it.
 */
fun View.invisible(invisible: Boolean = true) {
    visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

/**
 * Hides the view (GONE) when [gone] is true, otherwise shows it.
 */
fun View.gone(gone: Boolean = true) {
    visibility = if (gone) View.GONE else View.VISIBLE
}
