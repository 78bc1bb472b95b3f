/*
 * Runs a three-step phone-based password reset. `sendCode` calls a cloud function that returns a
 * code hash and a token, keeps both, and moves `mState` to CODE. `checkVerification` checks the
 * typed code against the hash with BCrypt and moves to PASSWORD. `changePassword` then saves the
 * new password, either directly on the logged-in user after matching its `genToken`, or through a
 * cloud function keyed by username and token. Both later steps read `vCode` or `gToken`, so they
 * depend on `sendCode` having succeeded first.
 */
package settings.screens.changePassword.mobile

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.parse.GetCallback
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseUser
import com.parse.SaveCallback

import live_data.LoadingItem
import live_data.LoadingLiveData

import login.model.Action

import model.User

import org.mindrot.jbcrypt.BCrypt

import se.weltalor.android.tyra.R

import galrotro.SnackBarMessage

import util.ErrorUtils

class ChangePasswordMobileViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The screen follows this value to know which step to show.
     */
    var mState = MutableLiveData<Action>()
    val mSnackBar = SnackBarMessage(getApplication())
    val mLoading = LoadingLiveData(LoadingItem())

    /**
     * A BCrypt hash, read from `list[0]` in `sendCode`; reading it before that call has succeeded
     * throws, because the property is `lateinit`.
     */
    private lateinit var vCode: String
    /**
     * Read from `list[1]` in `sendCode` and sent with the new password so that either save path
     * can check it.
     */
    private lateinit var gToken: String

    fun sendCode(phoneNumber: String) {
        mLoading.loading(true)
        // The phone number goes both as `phoneNr` and as `user_name`. The result must hold at
        // least two strings, hash first and token second; otherwise the casts below throw inside
        // the callback.
        ParseCloud.callFunctionInBackground<ArrayList<*>>("reqAnewPaswrd", hashMapOf("phoneNr" to phoneNumber, "user_name" to phoneNumber)
        ) { list, e ->
            if (e == null) {
                this.vCode = list[0] as String
                this.gToken = list[1] as String

                mLoading.loading(false)
                mState.value = Action.CODE
            } else {
                mLoading.loading(false)
                mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(getApplication() as Context, e))
            }
        }
    }

    /**
     * `empty` comes from the caller and is not derived from `codeInput`.
     */
    fun checkVerification(codeInput: String, empty: Boolean) {
        if ( empty ) {
            mSnackBar.sendSnack(false, getApplication<Application>().getString(R.string.login_code_hint))
            return
        }

        // `checkpw` hashes the input with the salt stored in `vCode` and compares, so the plain
        // code never needs to be kept.
        if ( BCrypt.checkpw(codeInput, vCode) ) {
            mState.value = Action.PASSWORD
        } else {
            mSnackBar.sendSnack(false, getApplication<Application>().getString(R.string.convert_code_dont_match))
        }
    }

    fun changePassword(pw1: String, pw2: String, userName: String) {
        // Two empty strings are equal, so they pass this check and are caught by the empty-field
        // check that follows.
        if ( pw1 != pw2 ) {
            mSnackBar.sendSnack(false, getApplication<Application>().getString(R.string.tyra_pw_doesnt_match))
            return
        }
        if ( pw1.isEmpty() || pw2.isEmpty() ) {
            mSnackBar.sendSnack(false, getApplication<Application>().getString(R.string.settings_new_pw_empty_fields))
            return
        }
        mLoading.saving(true)

        // With a logged-in user the password is set client-side; otherwise the cloud function does
        // it by username.
        val userCurrent = ParseUser.getCurrentUser()
        if (userCurrent != null ) {
            changePasswordFromClient(pw1, gToken)
        } else {
            changePasswordFromCloud(userName, pw1, gToken)
        }
    }

    /**
     * The `gToken` parameter shadows the field of the same name; the caller passes the field's
     * value.
     */
    private fun changePasswordFromCloud( userName: String, pw: String, gToken: String ) {
        ParseCloud.callFunctionInBackground<Any>("updPswForUsr", hashMapOf(
                "user_name" to userName,
                "psw" to pw,
                "gen_token" to gToken)
        ) { _, e ->
            if (e == null) {
                mSnackBar.sendSnack(true, getApplication<Application>().getString(R.string.login_password_changed_OK, THUMBS_UP))
                mLoading.doneGoBack()
            } else {
                when {
                    // The same wrong-password rule as the client path: a not-found code plus a
                    // message mentioning "username/password".
                    e.code == ParseException.OBJECT_NOT_FOUND && e.localizedMessage.contains("username/password") -> {
                        mSnackBar.sendSnack(false, getApplication<Application>().getString(R.string.login_pw_was_wrong))
                        mLoading.saving(false)
                    }
                    else -> {
                        mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(getApplication() as Context, e))
                        mLoading.saving(false)
                    }
                }
            }
        }

    }

    /**
     * The current user is fetched from the server first, so `genToken` is compared against stored
     * data and not a cached copy.
     */
    private fun changePasswordFromClient(pw: String, gToken: String) {
        ParseUser.getCurrentUser().fetchInBackground(GetCallback<User> { user, e ->
            if (e != null  ) {
                mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(getApplication() as Context, e))
                mLoading.saving(false)
            } else {
                // The password is set only when the server-side token equals the one returned by
                // `sendCode`.
                if ( user.genToken == gToken ) {
                    user.setPassword(pw)
                    user.saveInBackground(SaveCallback {
                        saveError ->
                        if ( saveError == null ) {
                            mSnackBar.sendSnack(true, getApplication<Application>().getString(R.string.login_password_changed_OK, THUMBS_UP))
                            mLoading.doneGoBack()
                        } else {
                            when {
                                saveError.code == ParseException.OBJECT_NOT_FOUND && saveError.localizedMessage.contains("username/password") -> {
                                    mSnackBar.sendSnack(false, getApplication<Application>().getString(R.string.login_pw_was_wrong))
                                    mLoading.saving(false)
                                }
                                else -> {
                                    // Revert to server data
                                    user.revert()

                                    mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(getApplication() as Context, saveError))
                                    mLoading.saving(false)
                                }
                            }
                        }
                    })
                } else {
                    // A token mismatch is reported with the same message as a wrong verification
                    // code.
                    mSnackBar.sendSnack(false, getApplication<Application>().getString(R.string.convert_code_dont_match))
                    mLoading.saving(false)
                }
            }
        })
    }

    companion object {
        /**
         * Passed as the format argument to `login_password_changed_OK` in both success branches.
         */
        const val THUMBS_UP: String = "\uD83D\uDC4D"
    }
}
