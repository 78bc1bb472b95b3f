/*
 * Logs an email account in to Parse and turns the background callback into a suspending Result.
 * Instances are immutable: setPassword returns a copy that carries the password, and login then
 * uses that copy. On success, onSuccessfulLogin saves the email to preferences, creates the user
 * state, updates the installation and removes stored biometric login data.
 */
package login.util.authenticators

import android.content.Context
import android.content.SharedPreferences
import com.parse.LogInCallback
import com.parse.ParseException
import com.parse.ParseUser
import custom.biometrics.Biometric
import enums.UserType
import login.model.createUserState
import login.model.updateInstallationAtLogin
import model.User
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

data class EmailAuthenticator(
    override val username: String,
    val password: String? = null
): Authenticator {
    override val userType: Set<UserType> = setOf(UserType.EMAIL)

    fun setPassword(password: String): EmailAuthenticator {
        // The data-class copy keeps the same username and replaces only the password.
        return copy(password = password)
    }

    override suspend fun login(): Result<User> {
        return suspendCoroutine { continuation ->
            ParseUser.logInInBackground(
                username, password,
                LogInCallback { user: ParseUser?, e: ParseException? ->
                    if (e != null || user == null) {
                        continuation.resume(Result.failure(e!!))
                    } else {
                        continuation.resume(Result.success(user as User))
                    }
                }
            )
        }
    }

    override suspend fun onSuccessfulLogin(context: Context, preferences: SharedPreferences) {
        val editor = preferences.edit()
        // Saves the username under the "email_saved" key.
        editor.putString("email_saved", username)
        // apply writes the change in the background rather than blocking the caller.
        editor.apply()
        createUserState(context)
        updateInstallationAtLogin()
        // Runs last, after the user state and installation updates.
        Biometric.removeBiometricLoginData(context)
    }

}
