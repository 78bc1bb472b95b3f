/*
 * Builds alert dialogs for an activity: an update prompt for an ApiVersion, a message from a
 * TyraFeed, and a notice that the user was removed. The first two are not cancelable, so the user
 * must press a button to leave them.
 */
package util

import android.app.AlertDialog
import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import model.ApiVersion
import model.TyraFeed
import se.weltalor.android.tyra.R

/**
 * The dialog is only created; the caller must show it. The positive button just dismisses, and the
 * negative one calls openGooglePLay.
 */
fun AppCompatActivity.deprecatedAlert(api: ApiVersion): AlertDialog {
    return AlertDialog.Builder(this, R.style.MyDialogTheme)
        .setTitle(api.deprecatedHeader)
        .setMessage(api.deprecatedMsg)
        .setCancelable(false)
        .setPositiveButton(getString(R.string.custom_footer_later)) { _, _ -> }
        .setNegativeButton(getString(R.string.custom_footer_upd)) { dialogInterface, _ ->
            this.openGooglePLay()
        }
        .create()
}

fun AppCompatActivity.feedAlert(feed: TyraFeed): AlertDialog {
    val dialog = AlertDialog.Builder(this, R.style.MyDialogTheme)
        .setTitle(feed.header)
        .setMessage(feed.body)
        .setCancelable(false)
        .setPositiveButton(getString(R.string.tyra_ok)) { _, _ -> }
        .create()

    // The read-more button is added only when the feed has a non-empty link. Adding it with
    // setButton works on the created dialog because it has not been shown yet.
    if (!feed.link.isNullOrEmpty())
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.tyra_read_more)) { _, _ ->
            this.openWebPage(feed.link!!)
        }

    return dialog
}

internal fun AppCompatActivity.showCurrentRemovedDialog() {
    // Unlike the two functions above, this dialog is shown at once and keeps the default
    // cancelable behaviour.
    AlertDialog.Builder(this, R.style.MyDialogTheme)
        .setTitle(getString(R.string.tyra_user_removed))
        .setMessage(getString(R.string.tyra_contact_preschool))
        .setPositiveButton(getString(R.string.tyra_ok)) { _, _ -> }
        .show()
}
