/*
 * Sealed set of login strategies. Each one exposes a username and the user types it serves, a
 * suspending login that yields an optional User, and work to run after a successful login. The
 * companion factories build each kind.
 */
package login.util.authenticators

import android.content.Context
import android.content.SharedPreferences

import enums.UserType

import model.User

sealed interface Authenticator {
    val username: String
    val userType: Set<UserType>
    suspend fun login(): Result<User?>
    suspend fun onSuccessfulLogin(context: Context, preferences: SharedPreferences)
    companion object {
        fun fromEmail(email: String): EmailAuthenticator {
            // Lowercasing makes emails that differ only in case map to the same username.
            return EmailAuthenticator(username = email.lowercase())
        }

        fun fromMobile(mobile: String): MobileAuthenticator {
            return MobileAuthenticator(mobile)
        }

        fun fromPersonalNumber(personalNumber: String, thisDevice: Boolean): BankIdAuthenticator {
            return BankIdAuthenticator(username = personalNumber, thisDevice = thisDevice)
        }

        fun fromBiometrics(): BiometricsAuthenticator {
            // Biometric login starts with an empty username.
            return BiometricsAuthenticator("")
        }
    }
}
