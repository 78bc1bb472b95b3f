/*
 * Creates, edits and deletes a multi-user account for the screen. Each operation checks its input
 * first, then sets mIsLoading and the mLoading spinner and makes a background Parse call. In the
 * callback it clears both and reports the result either through a single-shot event (mUser,
 * mDoneSavingGoBack, mLogout) or through a colored snack message. Edit and delete do nothing while
 * mIsLoading is set; create sets the flag but never reads it.
 */
package admin.admin.multi_user.screens

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel

import com.parse.ParseCloud
import com.parse.ParseFile
import com.parse.ParseUser

import live_data.LoadingItem
import live_data.LoadingLiveData
import live_data.SnackBarLiveData

import model.User

import repositories.SchoolsRepository

import se.weltalor.android.tyra.R

import galrotro.SingleLiveEventKotlin

import timber.log.Timber

import user_role.RealmController

import util.ErrorUtils
import util.SnackColor
import util.createScaledByteArrays

class MultiCreateUserFragmentViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * A busy flag shared by all three operations and cleared in every callback path.
     */
    var mIsLoading = false
    private val mSchoolsRepository = SchoolsRepository()
    /**
     * Each single-shot event carries one success outcome: the created user, a logout after
     * deletion, or leaving after an edit.
     */
    val mUser = SingleLiveEventKotlin<User>()
    val mLogout = SingleLiveEventKotlin<Boolean>()
    val mDoneSavingGoBack = SingleLiveEventKotlin<Boolean>()

    val mSnackBarMessage = SnackBarLiveData(getApplication())
    val mLoading = LoadingLiveData(LoadingItem(false))


    /**
     * Checks run in order: empty fields, password match, current role lookup, then the cloud call.
     * For example, pw "abc" with confPw "abd" only shows the mismatch snack, and loading never
     * starts.
     */
    fun createMultiUser(userName: String, pw: String, confPw: String, base64Image: String?, firstName: String) {
        if (checkRequiredFieldsNotEmpty(userName, pw, confPw, firstName)) {
            if (pw == confPw) {
                mLoading.saving(true)
                mIsLoading = true
                // The current role record supplies the school name and id that are sent with the
                // new user.
                RealmController.getCurrent(getApplication(), null, null) { current, e ->
                    if (e == null && current != null) {
                        val values = hashMapOf(
                                "user_name" to userName,
                                "psw" to pw,
                                "firstName" to firstName,
                                "schoolName" to current.school,
                                "schoolId" to current.schoolPointer.objectId
                        )
                        // The image key is added only when an image is given, so the cloud
                        // function receives no base64Image entry otherwise.
                        if (base64Image != null) {
                            values["base64Image"] = base64Image
                        }
                        ParseCloud.callFunctionInBackground<User>("createMultiUser", values) { user, e ->
                            mLoading.saving(false)
                            mIsLoading = false
                            if (e == null) {
                                // The new user is published only after the school has been
                                // reloaded; the reload's own result and error are not read.
                                mSchoolsRepository.loadCurrentSchool(current) { sc, e ->
                                    mUser.setValue(user)
                                }
                            } else {
                                Timber.v("72727223 ERROR: %s %s %s", e.code, e.message, e.toString())
                                mSnackBarMessage.showSnack(SnackColor.Red, ErrorUtils.getErrorMsg(getApplication(), e))
                            }
                        }

                    } else {
                        // This path covers both a lookup error and a null record; in the null case
                        // e is null when it is passed to getErrorMsg.
                        mLoading.saving(false)
                        mIsLoading = false
                        Timber.v("72727223 ERROR: %s", e?.toString())
                        mSnackBarMessage.showSnack(SnackColor.Red, ErrorUtils.getErrorMsg(getApplication(), e))
                    }
                }
            } else {
                mSnackBarMessage.showSnack(SnackColor.Red, getApplication<Application>().getString(R.string.tyra_pw_doesnt_match))
            }
        } else {
            mSnackBarMessage.showSnack(SnackColor.Red, getApplication<Application>().getString(R.string.register_all_fields_required))
        }
    }

    /**
     * Guards in order: signed-in user, non-empty name, non-demo account, then multi-user in edit
     * mode and not busy. Failing either of the last two returns without any message.
     */
    fun editMultiUser(context: Context, isCreate: Boolean, displayName: String, imgBytes: ByteArray?, removeImg: Boolean) {
        if (ParseUser.getCurrentUser() != null) {
            if (displayName.isNotEmpty()) {
                val user = ParseUser.getCurrentUser() as User
                if (!user.demo) {
                    if (user.isMultiUser && !isCreate) {
                        if (!mIsLoading) {
                            mLoading.saving(true)
                            mIsLoading = true
                            // Changes are made on the shared current-user object before saving;
                            // revert below undoes them if the save fails.
                            user.firstName = displayName

                            if (imgBytes != null) {
                                // The pair's first array becomes the full image and its second
                                // array the thumbnail.
                                val scaledBytes = imgBytes.createScaledByteArrays(context)
                                val fileImage = ParseFile("image_and_full.jpg", scaledBytes.first)
                                user.setImage(fileImage)
                                //Set thumbNail
                                val fileThumb = ParseFile("image_and_thumb.jpg", scaledBytes.second)
                                user.setThumbnailImage(fileThumb)
                            } else if (removeImg) {
                                user.remove("myPic")
                                user.remove("myPic_thumb")
                            }

                            user.saveInBackground { e ->
                                mLoading.saving(false)
                                mIsLoading = false
                                if (e == null) {
                                    // The go-back event fires before the green confirmation snack.
                                    mDoneSavingGoBack.setValue(true)
                                    mSnackBarMessage.showSnack(SnackColor.Green, getApplication<Application>().getString(R.string.tyra_saved) + "\uD83D\uDC4D")
                                } else {
                                    user.revert()
                                    mSnackBarMessage.showSnack(SnackColor.Red, ErrorUtils.getErrorMsg(getApplication(), e))
                                }
                            }
                        }
                    }
                } else {
                    mSnackBarMessage.showSnack(SnackColor.Red, getApplication<Application>().getString(R.string.settings_demo_account))
                }
            } else {
                mSnackBarMessage.showSnack(SnackColor.Red, getApplication<Application>().getString(R.string.register_all_fields_required))
            }
        }
    }

    /**
     * Deletes the signed-in account through a cloud function, in edit mode only and not while
     * busy. Success raises mLogout because the removed account is the current user.
     */
    fun deleteMultiUser(isCreate: Boolean) {
        if (ParseUser.getCurrentUser() != null) {
            if (!isCreate && !mIsLoading) {
                val user = ParseUser.getCurrentUser() as User
                if (!user.demo) {
                    mLoading.deleting(true)
                    mIsLoading = true
                    ParseCloud.callFunctionInBackground<String>("deleteMultiuserAcc", hashMapOf("userId" to user.objectId)) { result, e ->
                        mLoading.deleting(false)
                        mIsLoading = false
                        if (e == null) {
                            mLogout.setValue(true)
                        } else {
                            Timber.v("72727223 ERROR: %s %s %s", e.code, e.message, e.toString())
                            mSnackBarMessage.showSnack(SnackColor.Red, ErrorUtils.getErrorMsg(getApplication(), e))
                        }
                    }
                } else {
                    mSnackBarMessage.showSnack(SnackColor.Red, getApplication<Application>().getString(R.string.settings_demo_account))
                }
            }
        }
    }

    /**
     * Only emptiness is checked, so a whitespace-only value counts as filled.
     */
    private fun checkRequiredFieldsNotEmpty(userName: String, pw: String, confPw: String, firstName: String): Boolean {
        return userName.isNotEmpty() && firstName.isNotEmpty() && pw.isNotEmpty() && confPw.isNotEmpty()
    }

}
