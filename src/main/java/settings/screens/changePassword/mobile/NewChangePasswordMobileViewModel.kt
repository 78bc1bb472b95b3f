/*
 * Runs a password change for a phone-number account, with the screen following progress through
 * the stateCode LiveData. When fromLogin is true the flow starts at Init. sendVerificationCode
 * asks a cloud function for a code and stores the returned hash and token, and checkCode compares
 * the typed code against that hash with BCrypt before moving to Pw. When fromLogin is false the
 * flow starts at OldPw, and checkOldPassword logs in again with the typed password. changePassword
 * then checks both entries and saves through the cloud function or the client, and the callbacks
 * report results through the shared snackbar and loading LiveData.
 */
package settings.screens.changePassword.mobile

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseInstallation
import com.parse.ParseUser

import custom.biometrics.Biometric

import java.util.Locale

import live_data.LoadingLiveData
import live_data.SnackBarLiveData

import model.User

import org.mindrot.jbcrypt.BCrypt

import se.weltalor.android.tyra.R

import settings.model.ChangePwMobileState

import util.SnackColor

class NewChangePasswordMobileViewModel(application: Application,
                                       val snackBarLiveData: SnackBarLiveData,
                                       val mLoading: LoadingLiveData,
                                       val phoneNumber: String,
                                       val fromLogin: Boolean) : AndroidViewModel(application) {

    /**
     * BCrypt hash of the verification code, taken from the first element of the cloud result, and
     * null until sendVerificationCode succeeds.
     */
    var code: String? = null
    /**
     * Token from the second element of the cloud result, sent back to updPswForUsr so that call
     * can be matched to the code request.
     */
    var genToken: String? = null
    val stateCode = MutableLiveData<ChangePwMobileState>()

    init {
        // Only the login path goes through the code step, and a signed-in user proves identity
        // with the old password instead.
        stateCode.value = if (fromLogin) ChangePwMobileState.Init else ChangePwMobileState.OldPw
    }

    fun sendVerificationCode() {
        mLoading.loading(true)
        val params = hashMapOf<String, Any?>()
        params["user_name"] = phoneNumber
        params["lang"] = Locale.getDefault().language
        // The cloud result is read as a list whose element 0 is the hashed code and element 1 is
        // the token, and both are cast to String.
        ParseCloud.callFunctionInBackground("reqAnewPaswrdNew", params, FunctionCallback<ArrayList<Any>> { result, e ->
            mLoading.loading(false)
            if (e == null) {
                code = result!![0] as String
                genToken = result[1] as String
                stateCode.value = ChangePwMobileState.Code
            } else {
                snackBarLiveData.showError(e)
            }
        })
    }

    /**
     * The empty flag is checked first, so an empty entry shows the hint and skips hashing, and
     * only a BCrypt match moves on to Pw.
     */
    fun checkCode(codeInput: String, empty: Boolean) {
        when {
            empty -> snackBarLiveData.showSnack(SnackColor.Red, R.string.login_code_hint)
            BCrypt.checkpw(codeInput, code) -> {
                stateCode.value = ChangePwMobileState.Pw
            }
            else -> snackBarLiveData.showSnack(SnackColor.Red, R.string.convert_code_dont_match)
        }
    }

    fun checkOldPassword(password: String) {
        if (password.isBlank()) {
            snackBarLiveData.showSnack(SnackColor.Red, R.string.settings_new_pw_empty_fields)
            return
        }
        mLoading.loading(true)
        val user = ParseUser.getCurrentUser() as User
        // Logs in again with the current username to confirm the typed password. On success it
        // starts a cloud call to clear sessions of other installations without waiting for its
        // result.
        ParseUser.logInInBackground(user.username, password) { user, e ->
            if (e == null) {
                val params = hashMapOf<String, Any?>()
                params["currentUserId"] = user.objectId
                params["installationId"] = ParseInstallation.getCurrentInstallation().installationId
                ParseCloud.callFunctionInBackground<Any>("clearOtherInstallationsSessionsExpired", params)
                stateCode.value = ChangePwMobileState.Pw
            } else {
                snackBarLiveData.showSnack(SnackColor.Red, R.string.main_try_again)
            }
            // Runs after both outcomes, so the spinner stops whether the old password was accepted
            // or not.
            mLoading.loading(false)
        }
    }

    /**
     * For example, ("", "a") shows the empty-fields message, ("a", "b") shows the mismatch
     * message, and ("a", "a") turns loading on and picks the save path from fromLogin.
     */
    fun changePassword(context: Context, pw1: String, pw2: String) {
        if (pw1.isEmpty() || pw2.isEmpty()) {
            snackBarLiveData.showSnack(SnackColor.Red, R.string.settings_new_pw_empty_fields)
        } else if (pw1 != pw2) {
            snackBarLiveData.showSnack(SnackColor.Red, R.string.tyra_pw_doesnt_match)
        } else {
            mLoading.loading(true)
            if (fromLogin) {
                changePasswordFromCloud(context, pw1)
            } else {
                changePasswordFromClient(context, pw1)
            }
        }
    }

    fun changePasswordFromCloud(context: Context, pw1: String) {
        val params = hashMapOf<String, Any?>()
        params["user_name"] = phoneNumber
        params["psw"] = pw1
        // genToken is still null if no code was requested, and an empty string is sent in that
        // case.
        params["gen_token"] = genToken ?: ""
        ParseCloud.callFunctionInBackground("updPswForUsr", params, FunctionCallback<Any> { _, e ->
            if (e == null) {
                snackBarLiveData.showSnack(SnackColor.Green, R.string.login_password_changed_OK, "\uD83D\uDC4D")
                // Stored biometric login data is cleared only when it exists for this phone
                // number.
                if (Biometric.hasBiometricLoginData(context, phoneNumber)) Biometric.removeBiometricLoginData(context)
                mLoading.doneGoBack()
            } else {
                // Error 101 with a username/password message means the password was rejected
                if (e.code == ParseException.OBJECT_NOT_FOUND) {
                    if (e.localizedMessage.orEmpty().contains("username/password")) {
                        snackBarLiveData.showSnack(SnackColor.Red, R.string.login_pw_was_wrong)
                        mLoading.loading(false)
                        // Returns early so the generic showError below does not show a second
                        // message.
                        return@FunctionCallback
                    }
                }
                snackBarLiveData.showError(e)
                mLoading.loading(false)
            }
        })
    }

    private fun changePasswordFromClient(context: Context, pw1: String) {
        ParseUser.getCurrentUser().fetchInBackground<User> { user, e ->
            if (e != null) {
                snackBarLiveData.showError(e)
                mLoading.loading(false)
            } else {
                // Called only when fromLogin is false, so the !fromLogin part lets the save go
                // ahead without comparing tokens.
                if (user.genToken == genToken || !fromLogin) {
                    user.setPassword(pw1)
                    user.saveInBackground { saveError ->
                        if (saveError == null) {
                            snackBarLiveData.showSnack(SnackColor.Green, R.string.login_password_changed_OK, "\uD83D\uDC4D")
                            // Unlike the cloud path, this clears biometric data without first
                            // checking the phone number.
                            Biometric.removeBiometricLoginData(context)
                            mLoading.doneGoBack()
                        } else {
                            if (saveError.code == ParseException.OBJECT_NOT_FOUND) {
                                if (saveError.localizedMessage.orEmpty().contains("username/password")) {
                                    snackBarLiveData.showSnack(SnackColor.Red, R.string.login_pw_was_wrong)
                                    mLoading.loading(false)
                                    return@saveInBackground
                                }
                            }
                            // Reverting drops the unsaved password set on the fetched user, so the
                            // failed change does not stay in the cached object.
                            user.revert()
                            snackBarLiveData.showError(saveError)
                            mLoading.loading(false)
                        }
                    }
                }
            }
        }
    }

}
