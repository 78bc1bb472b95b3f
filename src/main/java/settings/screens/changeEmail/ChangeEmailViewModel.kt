/*
 * Validates a request to change the signed-in Parse user's email address and saves it, reporting
 * every outcome through a snackbar message and a loading state that the screen observes.
 * saveNewEmail runs its checks in a fixed order: the account must be an email user, both fields
 * must be filled, they must match, the address must be valid, and it must differ from the current
 * one. The first check that fails sends a snackbar flagged false and nothing is saved. Otherwise
 * the new address goes into the user and its extra and is saved in the background. The callback
 * then either finishes the screen or reverts the edits.
 */
package settings.screens.changeEmail

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel

import com.parse.ParseUser

import custom.biometrics.Biometric

import live_data.LoadingLiveData

import model.User

import se.weltalor.android.tyra.R

import galrotro.SnackBarMessage

import util.ErrorUtils
import util.isNotValidEmailAddress

class ChangeEmailViewModel(application: Application) : AndroidViewModel(application) {


    /**
     * The screen watches this: saving(true) while the save runs, then doneGoBack() after a
     * successful save or saving(false) after a failure.
     */
    val mLoading = LoadingLiveData()

    val mSnackBar = SnackBarMessage(getApplication<Application>())

    fun saveNewEmail(context: Context, email: String, emailAgain: String) {
        val user = ParseUser.getCurrentUser() as User
        if(!user.isEmailUser()) {
            val errorMsg = getApplication<Application>().getString(R.string.tyra_mobile_users_not_permitted)
            mSnackBar.sendSnack(false, errorMsg)
        } else if(email.isEmpty() || emailAgain.isEmpty()) {
            val errorMsg = getApplication<Application>().getString(R.string.tyra_add_required_fields)
            mSnackBar.sendSnack(false, errorMsg)
            return
        } else if(email != emailAgain) {
            val errorMsg = getApplication<Application>().getString(R.string.settings_et_doesnt_match)
            mSnackBar.sendSnack(false, errorMsg)
            return
        } else if(email.isNotValidEmailAddress()) {
            val errorMsg = getApplication<Application>().getString(R.string.settings_not_valid_email)
            mSnackBar.sendSnack(false, errorMsg)
            return
        } else if(email == ParseUser.getCurrentUser().email) {
            val errorMsg = getApplication<Application>().getString(R.string.settings_email_same_as_before)
            mSnackBar.sendSnack(false, errorMsg)
            return
        } else {
            mLoading.saving(true)

            val user = ParseUser.getCurrentUser() as User
            // The user is read again and re-checked here; if it is not an email user, loading is
            // cleared and the message is sent flagged true rather than false.
            if (user.isEmailUser()) {
                // The email, the extra's email and the username all get the new address, so the
                // login name follows the email.
                user.email = email // Change Email!
                user.setEmailExtra(email)
                user.username = email
                user.saveInBackground { ex ->
                    if (ex == null) {
                        val errorMsg = getApplication<Application>().getString(R.string.settings_user_email_sent_for_verification, "\uD83D\uDC4D")
                        mSnackBar.sendSnack(true, errorMsg)

                        // After changing email, biometrics is messed up as well. Because of that
                        // we remove those biometric data
                        Biometric.removeBiometricLoginData(context)

                        // Still spinning so go back to prev fragment
                        mLoading.doneGoBack()

                    } else {
                        // The save failed. Revert email. Even if tried to change name - it shall be reverted.
                        user.revert()
                        // Both the user and its extra were edited above, so both are reverted; the
                        // safe call skips the extra when there is none.
                        user.getUserExtra()?.revert()

                        mLoading.saving(false)
                        mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(getApplication<Application>(), ex))
                    }
                }
            } else {
                mLoading.saving(false)
                val infoMsg = getApplication<Application>().getString(R.string.tyra_mobile_users_not_permitted)
                mSnackBar.sendSnack(true, infoMsg)
            }
        }
    }
}
