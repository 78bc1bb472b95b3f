/*
 * Logs a user in to Parse with a username and password, and turns the callback-based background
 * login into a suspending call that returns a Result. setBiometricLogin builds a new authenticator
 * from an optional credential pair, and a missing pair comes back as a failure. The caller then
 * runs login on that new instance. After a successful login, onSuccessfulLogin creates the user
 * state and updates the installation.
 */
package login.util.authenticators

import android.content.Context
import android.content.SharedPreferences
import com.parse.LogInCallback
import com.parse.ParseException
import com.parse.ParseUser
import enums.UserType
import login.model.createUserState
import login.model.updateInstallationAtLogin
import model.User
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class BiometricsAuthenticator(
    override val username: String,
    val password: String? = null
): Authenticator {
    /**
     * Accepts both email and phone accounts, unlike the email-only authenticator.
     */
    override val userType: Set<UserType> = setOf(UserType.EMAIL, UserType.PHONE)

    /**
     * Leaves this instance unchanged and returns a separate one. A null pair becomes a failed
     * Result that holds a NullPointerException.
     */
    fun setBiometricLogin(userNameAndPassword: Pair<String, String>?): Result<BiometricsAuthenticator> {
        return if (userNameAndPassword == null) {
            Result.failure(NullPointerException())
        } else {
            Result.success(BiometricsAuthenticator(
                userNameAndPassword.first, userNameAndPassword.second))
        }
    }

    override suspend fun login(): Result<User> {
        // The caller stays suspended until the Parse callback resumes the continuation with either
        // the user or the error.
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

    /**
     * Unlike the email path, this writes nothing to preferences and leaves stored biometric data
     * in place.
     */
    override suspend fun onSuccessfulLogin(context: Context, preferences: SharedPreferences) {
        createUserState(context)
        updateInstallationAtLogin()
    }

}
