package settings.screens.changeNumber

import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.parse.FunctionCallback
import com.parse.GetCallback
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseUser

import custom.biometrics.Biometric

import java.util.Locale

import live_data.LoadingLiveData
import live_data.SnackBarLiveData

import model.User

import org.mindrot.jbcrypt.BCrypt

import se.weltalor.android.tyra.R

import settings.model.ChangeNumberState

import util.SnackColor

/**
 * This viewmodel works for both, change number when user is logged in as well as when change number from loginScreen/code
 */
class ChangeNumberViewModel(val snackBarLiveData: SnackBarLiveData,
                            val mLoading: LoadingLiveData,
                            var phoneNumber: String?,
                            val fromLogin: Boolean,
                            val pref : SharedPreferences) : ViewModel() {

    var code: String? = null

    var genToken: String? = null

    val state = MutableLiveData<ChangeNumberState>()

    init {
        // If we are not coming from login(AKA we are logged in) use new number stage from start!!!
        state.value = if(fromLogin) ChangeNumberState.OldNumber else ChangeNumberState.NewNumber
    }

    /**
     * Requests a verification code for the given phone number.
     */
    fun sendVerificationCode(phoneNumber: String) {
        mLoading.loading(true)
        this.phoneNumber = phoneNumber
        if(fromLogin) sendVerificationCodeFromCloud(phoneNumber) else sendVerificationFromClient(phoneNumber)
    }

    /**
     * If we are coming from loginScreen
     */
    private fun sendVerificationCodeFromCloud(phoneNumber: String) {
        val parameters = hashMapOf("user_name" to phoneNumber, "lang" to Locale.getDefault().language)
        ParseCloud.callFunctionInBackground("reqAnewPaswrdNewNumber", parameters, FunctionCallback<ArrayList<*>> { result, e ->
            mLoading.loading(false)
            if(e == null) {
                // So first one is what confirmation code was generated, the hashed one.
                code = result[0] as String
                genToken = result[1] as String
                state.value = ChangeNumberState.Code
            }else {
                snackBarLiveData.showError(e)
            }
        })
    }

    /**
     * If we are logged in and change phoneNumber from settings
     */
    private fun sendVerificationFromClient(newNumber: String) {
        val parameters = hashMapOf("new_number" to newNumber)
        ParseCloud.callFunctionInBackground("verifyNewNumber", parameters, FunctionCallback<ArrayList<*>> { result, _e ->
            mLoading.loading(false)
            if (_e == null) {
                code = result[0] as String
                genToken = result[1] as String
                state.value = ChangeNumberState.Code
            } else {
                snackBarLiveData.showError(_e)
            }
        })
    }

    /**
     * @param codeInput User code which is checked with bcrypt against the hashed code
     */
    fun checkCode(context: Context, codeInput: String, empty: Boolean) {
        if(empty) {
            snackBarLiveData.showSnack(SnackColor.Red, R.string.login_code_hint)
        } else  if(BCrypt.checkpw(codeInput, code)) {
            if(fromLogin) {
                state.value = ChangeNumberState.NewNumber
            } else {
                changeNumber(context, phoneNumber!!)
            }
        } else {
            snackBarLiveData.showSnack(SnackColor.Red, R.string.convert_code_dont_match)
        }
    }

    fun changeNumber(context: Context, newNumber: String) {
        mLoading.loading(true)

        //Save old phoneNumber!
        var phoneNumberSet = pref.getStringSet("loginPhoneNumber", setOf())!!.toHashSet<String?>()
        if(!phoneNumberSet.contains(phoneNumber)) {
            phoneNumberSet.add(phoneNumber)
            val editor = pref.edit()
            editor.putStringSet("loginPhoneNumber", phoneNumberSet).apply()
            editor.apply()
        }

        if(fromLogin) {
            changeNumberFromCloud(context, newNumber)
        } else {
            changeNumberFromClient(context, newNumber)
        }
    }

    /**
     * If we are coming from loginScreen
     */
    private fun changeNumberFromCloud(context: Context, newNumber: String) {
        val phoneNumber = this.phoneNumber ?: ""
        val genToken = this.genToken ?: ""
        val parameters = hashMapOf("user_name" to phoneNumber, "new_user_name" to newNumber, "gen_token" to genToken)

        ParseCloud.callFunctionInBackground<Any>("updPNuForUsr", parameters, FunctionCallback { _, error ->
            if(error == null) {
                snackBarLiveData.showSnack(SnackColor.Green, R.string.login_number_changed_OK, "\uD83D\uDC4D")

                // If the old number has biometric login data, remove that biometric!
                if(Biometric.hasBiometricLoginData(context, phoneNumber)) Biometric.removeBiometricLoginData(context)

                mLoading.doneGoBack()
            } else {
                mLoading.loading(false)
                snackBarLiveData.showError(error)
            }
        })
    }

    /**
     * If we are logged in and change phoneNumber from settings
     */
    private fun changeNumberFromClient(context: Context, newNumber: String) {
        ParseUser.getCurrentUser().fetchInBackground(GetCallback<User> { user, error ->
            if (error != null) {
                snackBarLiveData.showError(error)
                mLoading.loading(false)
                return@GetCallback
            }

            user.username = newNumber
            user.getUserExtra()?.primaryPhone = newNumber

            user.saveInBackground { ex: ParseException? ->
                if (ex == null) {
                    snackBarLiveData.showSnack(SnackColor.Green, R.string.login_number_changed_OK, "\uD83D\uDC4D")

                    //Remove biometricData since we changed number from settings
                    Biometric.removeBiometricLoginData(context)

                    // Still spinning so go back to prev fragment
                    mLoading.doneGoBack()

                } else { // The save failed.
                    user.revert()

                    mLoading.loading(false)

                    snackBarLiveData.showError(ex)
                }
            }
        })
    }
}
