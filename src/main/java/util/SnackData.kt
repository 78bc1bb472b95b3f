/*
 * Describes one snackbar to show: colours, message, an optional button with its click action, and
 * a screen position defaulting to bottom centre.
 */
package util

import com.nispok.snackbar.Snackbar

data class SnackData(
    val color: Int,
    val textColor: Int,
    val message: String,
    val dialog: Boolean? = false,
    val button: String? = null,
    val buttonColor: Int? = null,
    val action: ((Snackbar) -> Unit)? = null,
    val snackbarPosition: Snackbar.SnackbarPosition = Snackbar.SnackbarPosition.BOTTOM_CENTER
)
