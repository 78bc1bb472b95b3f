/*
 * Runs a two-step phone check when creating multiple users. verifyPhoneNumber asks the Parse cloud
 * function "requestSmSToken" to send an SMS and keeps the hash it returns. verifyToken then checks
 * the typed code against that hash locally with BCrypt. The UI follows mState (IDLE, VERIFY,
 * DONE), mLoading and mSnackBarMessage, and verifyToken needs an earlier successful request.
 */
package admin.admin.multi_user.screens

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.parse.FunctionCallback
import com.parse.ParseCloud
import enums.MultiVerifyState
import live_data.LoadingItem
import live_data.LoadingLiveData
import live_data.SnackBarLiveData
import org.mindrot.jbcrypt.BCrypt
import se.weltalor.android.tyra.R
import util.ErrorUtils
import util.SnackColor

class MultiCreateUserInfoVerifyFragmentViewModel(application: Application
) : AndroidViewModel(application) {
    val mSnackBarMessage = SnackBarLiveData(getApplication())
    /**
     * Reset to false at the end of init, so it is already false once construction finishes.
     */
    var mInit = true

    val mLoading = LoadingLiveData(LoadingItem(false))
    lateinit var mVerifyToken : String
    val mState : MutableLiveData<MultiVerifyState> = MutableLiveData()

    init {
        mState.value = MultiVerifyState.IDLE
        mInit = false
    }

    fun verifyPhoneNumber(phoneNumber: String) {
        if (phoneNumber.isNotEmpty()) {
            mLoading.loading(true)
            val params = HashMap<String, Any>()
            params["phoneNr"] = phoneNumber
            params["isMultiUser"] = true
            ParseCloud.callFunctionInBackground(
                "requestSmSToken",
                params,
                FunctionCallback<String> { result, e ->
                    mLoading.loading(false)
                    if (e == null) {
                        // The returned string is kept as the BCrypt hash for verifyToken, and
                        // VERIFY signals that a code can now be entered.
                        mVerifyToken = result
                        mState.value = MultiVerifyState.VERIFY
                    } else {
                        mSnackBarMessage.showSnack(SnackColor.Red, ErrorUtils.getErrorMsg(getApplication(), e))
                    }
                }
            )
        } else {
            mSnackBarMessage.showSnack(SnackColor.Red, getApplication<Application>().getString(R.string.invite_staff_not_valid_number))
        }
    }

    fun verifyToken(token: String) {
        if (token.isNotEmpty()) {
            // verify that input matches the hashed token
            val succ = BCrypt.checkpw(token, mVerifyToken)

            if (succ) {
                mState.value = MultiVerifyState.DONE
            } else {
                mSnackBarMessage.showSnack(SnackColor.Red, getApplication<Application>().getString(R.string.convert_code_dont_match))
            }
        } else {
            mSnackBarMessage.showSnack(SnackColor.Red, getApplication<Application>().getString(R.string.login_no_verification_code_entered))
        }
    }
}
