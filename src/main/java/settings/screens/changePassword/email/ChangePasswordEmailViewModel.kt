/*
 * Validates a password change or a reset request on the email settings screen and reports the
 * outcome through `mSnackBar` and `mLoading`. A change is sent to `UserRepository` only after
 * local checks pass. A reset request goes straight to Parse. In both flows success ends with
 * `doneGoBack()`. Failure resets only the flag that was raised, `saving` for a change and
 * `loading` for a reset, so the screen stays open for another try.
 */
package settings.screens.changePassword.email

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.parse.ParseException
import com.parse.ParseUser

import custom.biometrics.Biometric

import util.isNotValidEmailAddress
import util.SnackColor

import live_data.LoadingLiveData
import live_data.SnackBarLiveData

import repositories.UserRepository

import se.weltalor.android.tyra.R

class ChangePasswordEmailViewModel(application: Application) : AndroidViewModel(application) {

    val mIsForgotPw = MutableLiveData<Boolean>()
    val mSnackBar = SnackBarLiveData(application)
    val mLoading = LoadingLiveData()

    private val mRepository = UserRepository(getApplication())

    fun saveNewPw(context: Context, currentPw: String, newPw: String, repeatPw: String) {
        // The empty check runs before the match check, so ("", "a", "a") shows the empty-password
        // message rather than a mismatch.
        if (currentPw.isEmpty() || newPw.isEmpty() || repeatPw.isEmpty()) {
            mSnackBar.showSnack(SnackColor.Red, getApplication<Application>().getString(R.string.empty_password))
            return
        }

        if (newPw != repeatPw) {
            mSnackBar.showSnack(SnackColor.Red, getApplication<Application>().getString(R.string.tyra_pw_doesnt_match))
            return
        }
        // Raised here and cleared in every failure branch of the callback, so the screen never
        // stays stuck in the saving state.
        mLoading.saving(true)
        mRepository.changePasswordEmail(currentPw, newPw) {
                e ->
            when {
                e == null -> {
                    mSnackBar.showSnack(SnackColor.Green, getApplication<Application>().getString(R.string.tyra_new_password_saved))
                    // Biometric login data is cleared only after the server accepted the new
                    // password; a failed change keeps it.
                    Biometric.removeBiometricLoginData(context)
                    mLoading.doneGoBack()
                }
                // A not-found error whose message mentions "username/password" is treated as a
                // wrong current password; a null message makes the test false and falls through to
                // the generic error.
                e.code == ParseException.OBJECT_NOT_FOUND && e.localizedMessage?.contains("username/password") ?: false -> {
                    mSnackBar.showSnack(SnackColor.Red, getApplication<Application>().getString(R.string.login_pw_was_wrong))
                    mLoading.saving(false)
                }
                else -> {
                    mSnackBar.showError(e)
                    mLoading.saving(false)
                }
            }
        }
    }

    fun sendResetPassword(email: String) {
        if (email.isNotValidEmailAddress()) {
            mSnackBar.showSnack(SnackColor.Red, getApplication<Application>().getString(R.string.invite_staff_not_valid_email))
            return
        }
        // This uses `loading` rather than `saving`, and the failure branch clears the same flag.
        mLoading.loading(true)
        ParseUser.requestPasswordResetInBackground(email) {
                e ->
            if ( e == null ) {
                mSnackBar.showSnack(SnackColor.Green, getApplication<Application>().getString(R.string.change_pw_request_sent))
                mLoading.doneGoBack()
            } else {
                mLoading.loading(false)
                // For an unknown address the server's own message is shown, or an empty snack if
                // it has none.
                if (e.code == ParseException.EMAIL_NOT_FOUND) {
                    mSnackBar.showSnack(SnackColor.Red, e.localizedMessage ?: "")
                } else {
                    mSnackBar.showError(e)
                }

            }
        }
    }
}
