/*
 * Drives a phone-number login in immutable steps. fetchUser gets the account from the
 * "loginWithNumber" cloud function and returns a copy that carries it. That copy is already
 * verified when the number is in the "loginPhoneNumber" preference set; otherwise it holds a token
 * hash from "requestSmSToken". verifyToken checks an entered code against that hash, setPassword
 * adds the password and login signs in through ParseUser. Each step returns a new copy, so callers
 * must pass the returned instance to the next call.
 */
package login.util.authenticators

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.parse.LogInCallback
import com.parse.ParseException
import com.parse.ParseUser

import custom.biometrics.Biometric

import enums.UserType

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import login.model.createUserState
import login.model.updateInstallationAtLogin
import login.util.TextException

import model.User

import org.mindrot.jbcrypt.BCrypt

import se.weltalor.android.tyra.R

import util.callCloudFunction

data class MobileAuthenticator(
        override val username: String,
        val password: String? = null,
        val user: User? = null,
        val verified: Boolean = false,
        val verifyToken: String? = null
) : Authenticator {
    override val userType: Set<UserType> = setOf(UserType.MULTI, UserType.PHONE)

    /**
     * A fetched user with no first name counts as a new account; before fetchUser sets user, this
     * is false.
     */
    val isNewUser: Boolean
        get() = user != null && user.firstName.isNullOrEmpty()

    /**
     * Returns a copy of this authenticator incorporating the user if the phone number is recognized
     */
    suspend fun fetchUser(pref: SharedPreferences): Result<MobileAuthenticator> {
        val params = hashMapOf("phoneNr" to username)
        val callRes = callCloudFunction<ArrayList<User>>("loginWithNumber", params)
        val error = callRes.second
        if (error != null) return Result.failure(error)
        val list = callRes.first
        // A null list and an empty list both fail with code 607; if several users match, only the
        // first is used.
        if (list.isNullOrEmpty()) return Result.failure(ParseException(607, "No user"))

        val user = list!!.first()
        // Only a user with a first name goes through SMS verification; a new user comes back
        // unverified and with no token.
        return if (user.firstName != null) {
            val phoneNumbers = pref.getStringSet("loginPhoneNumber", null)
            if (phoneNumbers != null && phoneNumbers.contains(username))
                Result.success(copy(user = user, verified = true))
            else sendVerifyToken(user)
        } else Result.success(copy(user = user))
    }

    private suspend fun sendVerifyToken(user: User): Result<MobileAuthenticator> {
        val params = hashMapOf("phoneNr" to username)
        val tokenRes = callCloudFunction<String>("requestSmSToken", params)
        val error = tokenRes.second
        if (error != null) return Result.failure(error)

        // The function's string result is stored as the hash that verifyToken later checks with
        // BCrypt.
        return Result.success(copy(user = user, verifyToken = tokenRes.first))
    }

    fun setPassword(password: String) = copy(password = password)

    /**
     * Returns a verified copy if the token matches the hashed verification token
     */
    fun verifyToken(token: String, pref: SharedPreferences): Result<MobileAuthenticator> =
            if (token.length > 0) {
                // An empty code fails before any hashing. A match remembers the number, so a later
                // fetchUser on this device skips the SMS step.
                if (BCrypt.checkpw(token, verifyToken)) {
                    // The returned set is copied rather than changed in place, and writing back
                    // the new set is what makes the change persist.
                    val phoneNumbers = HashSet(pref.getStringSet("loginPhoneNumber", emptySet())
                            ?: emptySet<String>())
                    if (!phoneNumbers.contains(username)) {
                        phoneNumbers.add(username)
                        pref.edit {
                            putStringSet("loginPhoneNumber", phoneNumbers)
                        }
                    }

                    Result.success(copy(verified = true))
                } else Result.failure(TextException(R.string.convert_code_dont_match))
            } else Result.failure(TextException(R.string.login_no_verification_code_entered))

    /**
     * Returns a User if login succeeded
     */
    override suspend fun login(): Result<User> = suspendCoroutine {
        ParseUser.logInInBackground(username, password, object : LogInCallback {
            override fun done(user: ParseUser?, e: ParseException?) {
                if (e == null && user != null) it.resume(Result.success(user as User))
                else it.resume(Result.failure(e!!))
            }
        })
    }

    override suspend fun onSuccessfulLogin(context: Context, preferences: SharedPreferences) {
        // This is the same remember-the-number step as in verifyToken, so a password login also
        // marks the number as known for later fetchUser calls.
        val phoneNumbers = HashSet(preferences.getStringSet("loginPhoneNumber", emptySet())!!)
        if (!phoneNumbers.contains(username)) {
            phoneNumbers.add(username)
            preferences.edit {
                putStringSet("loginPhoneNumber", phoneNumbers)
            }
        }

        createUserState(context)
        updateInstallationAtLogin()
        Biometric.removeBiometricLoginData(context)
    }
}
