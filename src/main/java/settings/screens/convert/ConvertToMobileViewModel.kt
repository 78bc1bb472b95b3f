/*
 * Converts the current Parse account to phone-number login in two steps and exposes progress
 * through LiveData for a screen to observe. mState starts at PHONENUMBER. verifyMobileNumber asks
 * a cloud function for a verification value, keeps it with the number and advances mState to CODE.
 * tryConvertToMobile checks the entered code locally against that value before calling the
 * conversion cloud function. Both calls toggle mLoading around the request and report errors
 * through mSnackBarMessage; on success the number is saved for phone login and doneWithConvert
 * fires.
 */
package settings.screens.convert

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseUser
import custom.biometrics.Biometric
import live_data.LoadingLiveData
import login.model.ConvertAction
import org.mindrot.jbcrypt.BCrypt
import se.weltalor.android.tyra.R
import galrotro.SingleLiveEventKotlin
import galrotro.SnackBarMessage
import util.ErrorUtils

class ConvertToMobileViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Holds the set of phone numbers offered for phone login, under the key "loginPhoneNumber".
     */
    private val pref: SharedPreferences = getApplication<Application>().getSharedPreferences("1002", Context.MODE_PRIVATE)
    val mState: MutableLiveData<ConvertAction> = MutableLiveData()
    val mLoading: LoadingLiveData = LoadingLiveData()
    /**
     * One-shot event that carries the forceConvert value once conversion succeeds.
     */
    val doneWithConvert: SingleLiveEventKotlin<Boolean> = SingleLiveEventKotlin()
    val mSnackBarMessage: SnackBarMessage = SnackBarMessage(getApplication())
    var forceConvert = false
    /**
     * Holds the cloud response from verifyMobileNumber, and tryConvertToMobile reads it together
     * with mPhoneNumber. Calling tryConvertToMobile before a successful verification therefore
     * throws on an uninitialized lateinit.
     */
    private lateinit var vCode: String
    lateinit var mPhoneNumber: String

    init {
        mState.value = ConvertAction.PHONENUMBER
    }

    fun verifyMobileNumber(number: String, isValid: Boolean) {
        // isValid comes from the caller's own number check; an invalid number only shows a snack
        // and sends no request.
        if (isValid) {
            mLoading.loading(true)
            // Saved before the request so that the later conversion uses the same number that was
            // verified.
            mPhoneNumber = number

            val params = HashMap<String, Any>()
            params["phoneNr"] = number

            ParseCloud.callFunctionInBackground(
                    "verifyMobileNumber", params,
                    FunctionCallback<String> { response, e ->
                        mLoading.loading(false)
                        if (e == null) {
                            vCode = response
                            // Switching to CODE only after a response arrives keeps code entry
                            // from showing before vCode is set.
                            mState.value = ConvertAction.CODE
                        } else {
                            mSnackBarMessage.sendSnack(false,
                                    ErrorUtils.getErrorMsg(getApplication<Application>(), e))
                        }
                    })
        } else {
            mSnackBarMessage.sendSnack(false, getApplication<Application>().getString(R.string.invite_invalid_number))
        }
    }

    fun tryConvertToMobile(codeInput: String?) {
        // Null or empty input is rejected before BCrypt.checkpw runs.
        if (codeInput == null || codeInput.isEmpty()) {
            mSnackBarMessage.sendSnack(false, getApplication<Application>().getString(R.string.main_empty_msg))
            return
        }

        // The entered code is compared locally with the stored hash, and a mismatch stops here
        // without any server call.
        if (!BCrypt.checkpw(codeInput, vCode)) {
            mSnackBarMessage.sendSnack(false, getApplication<Application>().getString(R.string.convert_code_dont_match))
            return
        }

        mLoading.loading(true)
        val params = HashMap<String, Any?>()
        params["phoneNr"] = mPhoneNumber
        params["userId"] = ParseUser.getCurrentUser().objectId

        ParseCloud.callFunctionInBackground<Any>(
                "convertEmailToMobile", params,
                FunctionCallback<Any> { _, e ->
                    mLoading.loading(false)
                    if (e == null) {
                        mSnackBarMessage.sendSnack(true,
                                getApplication<Application>().getString(R.string.you_are_now_a_mobile_user,
                                        mPhoneNumber, "\uD83D\uDC4D"))

                        // Remember the new number for phone login
                        val phoneNrSet = pref.getStringSet("loginPhoneNumber", setOf())!!
                        // Copies the set into a new HashSet rather than changing the set that
                        // getStringSet returned.
                        val newPhoneNrSet = phoneNrSet.toHashSet()

                        // A number already in the set skips the write, so a repeated conversion
                        // leaves the stored set unchanged.
                        if (!newPhoneNrSet.contains(mPhoneNumber)) {
                            newPhoneNrSet.add(mPhoneNumber)
                            pref.edit().putStringSet("loginPhoneNumber", newPhoneNrSet).apply()
                        }

                        doneWithConvert.setValue(forceConvert)
                        Biometric.removeBiometricLoginData(getApplication<Application>())
                    } else {
                        mSnackBarMessage.sendSnack(false,
                                ErrorUtils.getErrorMsg(getApplication<Application>(), e))
                    }
                })
    }
}
