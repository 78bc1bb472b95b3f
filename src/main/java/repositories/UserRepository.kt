/*
 * Wraps current-user account actions on Parse: changing the password, saving a PIN and finding the
 * school's multi user. Each reports through a callback, and the save paths revert the local user
 * when saving fails, so its unsaved changes are dropped.
 */
package repositories

import android.content.Context
import com.parse.GetCallback
import com.parse.LogInCallback
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseInstallation
import com.parse.ParseQuery
import com.parse.ParseUser
import menu.drawer.screens.pinCode.hashPw
import model.SchoolSubClass
import model.User
import timber.log.Timber
import user_role.RealmController

class UserRepository(val context: Context) {

    fun changePasswordEmail(currentPw: String, newPw: String, done: (ParseException?) -> Unit) {
        // check password is correct by logging in with existing password
        ParseUser.logInInBackground(ParseUser.getCurrentUser().username, currentPw, LogInCallback { user, e ->
            if (user != null && e == null) {
                // logged in successfully so change password
                user.setPassword(newPw)
                user.saveInBackground { saveException ->
                    if (saveException == null) {
                        // reset installations
                        ParseCloud.callFunctionInBackground<Boolean>("clearOtherInstallationsSessionsExpired", hashMapOf(Pair("currentUserId", user.objectId), Pair("installationId", ParseInstallation.getCurrentInstallation().installationId)))
                        done(null)
                    } else {
                        // revert drops the unsaved password, so the cached user matches the
                        // server.
                        user.revert()
                        done(saveException)
                    }
                }
            } else {
                done(e)
            }
        })
    }

    fun getMultiUser(callback: (User?, ParseException?) -> Unit) {
        // fetch the multi user of the current role's school
        RealmController.getCurrent(context, destType = null, kidId = null) { role, e ->
            if (e != null) {
                Timber.v("USER ROLE SAVE ERROR RESULT FAULTED")
                callback(null, e)
            } else if (role != null) {
                // fetch school
                role.schoolPointer.fetchIfNeededInBackground(GetCallback<SchoolSubClass> { ssc, e2 ->
                    if (e2 != null || ssc == null) {
                        callback(null, e2)
                    } else if (ssc.multiUser == null || !ssc.multiUser!!.isDataAvailable) {
                        // try fetching using direct query
                        if (ssc.multiUser != null) {
                            ParseQuery(SchoolSubClass::class.java).whereEqualTo("objectId", ssc.objectId).include("multi_user.user_extra").getFirstInBackground(GetCallback<SchoolSubClass> { ssc2, e3 ->
                                callback(ssc2?.multiUser, e3)
                            })
                        } else {
                            // A school without a multi user yields (null, null), as does a missing
                            // role below; callers get a null user with no error.
                            callback(null, null)
                        }
                    } else {
                        callback(ssc.multiUser, e2)
                    }
                })
            } else {
                callback(null, null)
            }
        }
    }

    fun savePin(pin: String, done: (ParseException?) -> Unit) {
        val user = ParseUser.getCurrentUser() as User
        // Only the hash of the PIN is stored on the user; a failed save reverts it.
        user.multiPinCode = hashPw(pin)
        user.saveInBackground { pe ->
            if (pe != null) user.revert()
            done(pe)
        }
    }

}
