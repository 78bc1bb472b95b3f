/*
 * Runs BankID login in steps that each return an immutable copy. startSession obtains a BankId
 * session, and addLoginSession attaches the login session. login then exchanges that session's
 * token for a Parse user. After success, user state and the installation are updated, and
 * biometric login is disabled with its stored data removed.
 */
package login.util.authenticators

import android.content.Context
import android.content.SharedPreferences

import com.parse.ParseUser

import custom.bankid.BankId
import custom.biometrics.Biometric

import enums.UserType

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import login.model.createUserState
import login.model.updateInstallationAtLogin

import model.User

data class BankIdAuthenticator(
    override val username: String,
    val thisDevice: Boolean,
    val session: BankId.BankIdSession? = null,
    val loginSession: BankId.TyraLoginSession? = null
) : Authenticator {
    override val userType: Set<UserType> = setOf(UserType.BANKID)

    /**
     * Reuses an existing session. Otherwise it starts one and returns a copy that carries it,
     * leaving this instance unchanged. A failure is passed on inside the Result.
     */
    suspend fun startSession() = if (session != null) {
        Result.success(this)
    } else {
        BankId.startLoginSession(username, thisDevice).map { session ->
            copy(session = session)
        }
    }

    fun addLoginSession(loginSession: BankId.TyraLoginSession): BankIdAuthenticator {
        return copy(loginSession = loginSession)
    }

    override suspend fun login(): Result<User?> {
        return loginSession?.let {
            // Bridges the Parse callback into the coroutine, which resumes once with either the
            // user or the callback's error.
            suspendCoroutine<Result<User?>> { continuation ->
                ParseUser.becomeInBackground(it.token) { parseUser, e ->
                    if (e == null && parseUser != null) {
                        continuation.resume(Result.success(parseUser as User))
                    } else {
                        continuation.resume(Result.failure(e))
                    }
                }
            }
        } ?: Result.failure(NullPointerException("LoginSession can't be null"))
    }

    override suspend fun onSuccessfulLogin(context: Context, preferences: SharedPreferences) {
        createUserState(context)
        updateInstallationAtLogin()
        // Every successful BankID login turns biometric login off and clears its data.
        Biometric.denyBiometrics(context)
        Biometric.removeBiometricLoginData(context)
    }
}
