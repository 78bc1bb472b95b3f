/*
 * Backs the email verification screen. checkIfVerified refetches the current Parse user and, once
 * the email is reported verified, stores the address in preferences and tells the screen to go
 * back. sendEmailAgain removes the email, saves, then sets it again from the username and saves.
 * Both first reject non-email users with a snackbar, and both report progress through mLoading and
 * results through mSnackBar.
 */
package login.screens.verify

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel

import com.parse.ParseUser
import com.parse.SaveCallback

import live_data.LoadingLiveData

import model.User

import se.weltalor.android.tyra.R

import galrotro.SnackBarMessage

import util.ErrorUtils

class VerifyEmailViewModel(application: Application) : AndroidViewModel(application) {

    private val pref: SharedPreferences = application.getSharedPreferences("1002", Context.MODE_PRIVATE)

    val mLoading = LoadingLiveData()
    val mSnackBar = SnackBarMessage(application)

    fun checkIfVerified() {
        if (!(ParseUser.getCurrentUser() as User).isEmailUser) {
            mSnackBar.sendSnack(false, getApplication<Application>().getString(R.string.tyra_mobile_users_not_permitted))
            return
        }
        mLoading.loading(true)
        // Fetching refreshes the cached user, so isEmailVerified reflects the server rather than
        // the value held since login.
        ParseUser.getCurrentUser().fetchInBackground<ParseUser> { `object`, e ->
            if (e == null) {
                val user: User = `object` as User
                val verifiedEmail = user.isEmailVerified
                if (verifiedEmail) {
                    // The address is stored under "email_saved" before doneGoBack fires, so it is
                    // already saved when the screen goes back.
                    pref.edit().putString("email_saved", user.getEmail()).apply()
                    mLoading.doneGoBack()
                } else {
                    mLoading.loading(false)
                    mSnackBar.sendSnack(false, getApplication<Application>().getString(R.string.login_you_are_not_verified))
                }
            } else {
                mLoading.loading(false)
                mSnackBar.sendSnack(false, getApplication<Application>().getString(R.string.login_something_went_wrong_verifying))
            }
        }
    }

    fun sendEmailAgain() {
        if (!(ParseUser.getCurrentUser() as User).isEmailUser) {
            mSnackBar.sendSnack(false, getApplication<Application>().getString(R.string.tyra_mobile_users_not_permitted))
            return
        }
        mLoading.updating(true)
        // The email is cleared and then set again from the username so that a new mail is sent
        ParseUser.getCurrentUser().remove("email")
        ParseUser.getCurrentUser().remove("idp_email")
        // The email is set again only after this removal save succeeds, so the two changes reach
        // the server as separate saves.
        ParseUser.getCurrentUser().saveInBackground(SaveCallback { e ->
            if (e == null) {
                // The username is written back as the email address.
                ParseUser.getCurrentUser().setEmail(ParseUser.getCurrentUser().getUsername())
                ParseUser.getCurrentUser().saveInBackground(SaveCallback { e ->
                    mLoading.updating(false)
                    if (e == null)
                        mSnackBar.sendSnack(true, getApplication<Application>().getString(R.string.login_new_mail_sent))
                    else {
                        mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(getApplication<Application>(), e))
                        // After the snackbar, saveEventually queues the unsaved email, so it may
                        // still reach the server later.
                        ParseUser.getCurrentUser().saveEventually()
                    }
                })
            } else {
                // revert drops the unsaved removals, so the local user keeps its previous email
                // fields.
                ParseUser.getCurrentUser().revert()
                mLoading.updating(false)
                mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(getApplication<Application>(), e))
            }
        })
    }

}
