/*
 * Finishes a login from a session response. If adopting the session fails, it reports the error
 * through the snackbar, sets the caller's flag and skips all later steps.
 */
package login.screens.login

import com.parse.ParseException
import com.parse.ParseUser
import custom.biometrics.Biometric
import kotlin.jvm.internal.Ref
import login.model.createUserState
import login.model.LoginMethod
import login.model.updateInstallationAtLogin
import login.util.LoginSessionResponse
import kotlin.collections.emptySet
import kotlin.collections.toHashSet

// Becomes the session user, then records method-specific login data and sets up user state.
internal suspend fun LoginViewModel.finishLogin(
    response: LoginSessionResponse,
    hasBecomeError: Ref.BooleanRef
) {
    try {
        ParseUser.become(response.parseSessionId)
    } catch (e: ParseException) {
        // Parse errors are shown with their details, while any other exception gets a generic
        // error message.
        snackbar.showError(e)
        hasBecomeError.element = true
        return
    } catch (e: Exception) {
        snackbar.showError()
        hasBecomeError.element = true
        return
    }
    // Reads the view model's state once, after the session has been adopted.
    val state = state.value
    when (state.method) {
        LoginMethod.PHONE -> {
            // Store the phone number among the known login phone numbers
            val phones = preferences.getStringSet("loginPhoneNumber", emptySet())!!.toHashSet()
            val phone = state.config.username
            // Preferences are written only when the number is new, so repeat logins with the same
            // phone leave them unchanged.
            if (!phones.contains(phone)) {
                phones.add(phone)
                val editor = preferences.edit()
                editor.putStringSet("loginPhoneNumber", phones)
                editor.apply()
            }
        }
        // A BankID login turns biometrics off and deletes the stored biometric login data.
        LoginMethod.BANKID -> {
            Biometric.denyBiometrics(context)
            Biometric.removeBiometricLoginData(context)
        }
        else -> {}
    }
    createUserState(context)
    updateInstallationAtLogin()
}
