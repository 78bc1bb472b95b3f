/*
 * Dismisses the civic-number dialog when invoked, whatever throwable it receives, including null.
 */
package login.screens.edit_user

import custom.civic_no.DialogAskForUserSECivicNo

internal class CivicNoErrorHandler(private val dialog: DialogAskForUserSECivicNo) :
    Function1<Throwable?, Unit> {
    override fun invoke(throwable: Throwable?) {
        dialog.dismiss()
    }
}
