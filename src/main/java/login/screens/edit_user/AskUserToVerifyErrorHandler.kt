/*
 * Dismisses the held alert dialog when invoked and ignores the throwable it receives, which may be
 * null.
 */
package login.screens.edit_user

import androidx.appcompat.app.AlertDialog

internal class AskUserToVerifyErrorHandler(private val dialog: AlertDialog) :
    Function1<Throwable?, Unit> {
    override fun invoke(it: Throwable?) {
        dialog.dismiss()
    }
}
