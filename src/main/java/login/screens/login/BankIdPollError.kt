/*
 * Maps a failed BankID poll to UI feedback. A script error whose JSON message reports no pending
 * BankID shows an aborted snackbar and steps the state back; every other error goes to
 * handleError.
 */
package login.screens.login

import com.parse.ParseException
import kotlinx.coroutines.flow.update
import org.json.JSONObject
import se.weltalor.android.tyra.R
import util.SnackColor

suspend fun handleBankIdPollError(model: LoginViewModel, e: ParseException) {
    try {
        if (e.code == ParseException.SCRIPT_ERROR) {
            val message = e.message?.let { JSONObject(it).optString("message") }
            if (message == "No pending BankID") {
                model.snackbar.showSnack(SnackColor.Red, R.string.bankid_sign_in_aborted)
                model.state.update { it.back() }
            } else {
                model.handleError(e)
            }
        } else {
            model.handleError(e)
        }
    } catch (e2: Exception) {
        model.handleError(e)
    }
}
