package util

import android.app.AlertDialog
import android.content.Context

import se.weltalor.android.tyra.R

var betaDialog: AlertDialog? = null
var dialogCreated = false

/** Used to show an alertDialog with information about the beta version,
 *  will not show more than one to avoid many dialogs on screen [dialogCreated]. */
fun showBetaAlertDialog(context: Context?): AlertDialog? {

    // Once created, the same dialog is returned only while it is not showing. Null means it is
    // already on screen, so callers must handle null.
    return if (dialogCreated) {
        if (!betaDialog?.isShowing!!) betaDialog!! else null
    } else createDialog(context)

}

fun createDialog(context: Context?): AlertDialog {
    return AlertDialog.Builder(context, R.style.MyDialogTheme)
        .setTitle(context?.getString(R.string.beta_version_header))
        .setMessage(context?.getString(R.string.beta_version_msg))
        .setPositiveButton(context?.getString(R.string.tyra_ok), null)
        .setCancelable(false)
        .create().also {
            betaDialog = it
            dialogCreated = true
        }
}

/** Used to allow creation of a new dialog after an old one has been readied for deletion by Android OS*/
fun setBetaDialogNull() {
    // Both are reset so the next call builds a fresh dialog instead of reusing the old one.
    betaDialog = null
    dialogCreated = false
}
