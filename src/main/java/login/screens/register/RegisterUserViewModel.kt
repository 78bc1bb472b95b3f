/*
 * Saves the current user's profile at registration and on later edits, deletes the account through
 * a cloud function, and saves the visibility setting on its own. Results reach the screen through
 * LiveData: mLoading for progress, mSnackBar for messages, mEmailError for a taken email and
 * mLogout after deletion. Each method uses ParseUser.getCurrentUser() cast to User, so a user must
 * be logged in before any call.
 */
package login.screens.register

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseFile
import com.parse.ParseUser
import com.parse.SaveCallback
import enums.UserVisibility
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import live_data.LoadingLiveData
import live_data.SnackBarLiveData
import model.User
import se.weltalor.android.tyra.R
import galrotro.SingleLiveEventKotlin
import util.SnackColor
import util.UAL_VERSION
import util.createScaledByteArrays
import util.getGeoPoint

class RegisterUserViewModel(application : Application) : AndroidViewModel(application)
{
    val mLoading : LoadingLiveData = LoadingLiveData()
    /**
     * Set to true only when a save fails because the email is already in use.
     */
    val mEmailError : SingleLiveEventKotlin<Boolean> = SingleLiveEventKotlin()
    /**
     * Set to true after the account deletion cloud call succeeds.
     */
    val mLogout : SingleLiveEventKotlin<Boolean> = SingleLiveEventKotlin()
    val mSnackBar = SnackBarLiveData(getApplication())

    /**
     * Copies trimmed form values onto the current user and saves in the background. When register
     * is true, it sets the password for mobile users and the agreement version, and it also
     * changes how a failed save is handled.
     */
    fun saveUser(firstName : String?, lastName : String?, email : String?, phoneNumber : String?,
                 otherPhoneNumber : String?, address : String?, city : String?, areaCode : String?,
                 pw: String?, image : ByteArray?, removeImg : Boolean, register : Boolean,
                 visibility : UserVisibility)
    {
        mLoading.saving(true)
        val myUser = ParseUser.getCurrentUser()!! as User
        myUser.firstName = firstName?.trim()
        myUser.lastName = lastName?.trim()

        // Sätt full bild och miniatyr
        if(image != null)
        {
            // Skapa en scaled images av bilden
            val (fullPic, thumbPic) = image.createScaledByteArrays(getApplication())

            myUser.setImage(ParseFile("image_and_full.jpg", fullPic))
            myUser.setThumbnailImage(ParseFile("image_and_thumb.jpg", thumbPic))
        }
        else
        {
            // removeImg is only checked when no new image is given.
            if(removeImg)
            {
                myUser.remove("myPic")
                myUser.remove("myPic_thumb")
            }
        }
        if(!myUser.isEmailUser)
        {
            if(myUser.email != email?.trim()?.lowercase()) myUser.email = email?.trim()?.lowercase()
        }
        myUser.phoneNumber = phoneNumber?.trim()

        // A blank or whitespace-only second number counts as empty. On an edit this clears the
        // stored value, while registering leaves it untouched.
        if(otherPhoneNumber?.trim()?.isNotEmpty() == true)
        {
            myUser.otherPhoneNumber = otherPhoneNumber.trim()
        }
        else
        {
            // Ta bort fältet om det redan finns och man inte har skrivit något
            if(!register) myUser.otherPhoneNumber = null
        }
        myUser.address = address?.trim()
        myUser.geoPoint = getGeoPoint(getApplication(), "$city,$areaCode,$address")
        myUser.zipCode = areaCode?.trim()
        myUser.city = city?.trim()

        if(register && myUser.isMobileUser)
        {
            myUser.setPassword(pw)
        }

        myUser.userVisibility = visibility
        // Registering saves only with the agreement box checked.
        if(register) myUser.ual = UAL_VERSION


        myUser.saveInBackground(SaveCallback {
            if(it == null)
            {
                // Meddela användaren att det sparades
                if(!register) mSnackBar.showSnack(SnackColor.Green, getApplication<Application>().getString(R.string.tyra_saved) + " \uD83D\uDC4D")
                mLoading.doneGoBack()
            }
            else
            {
                // A failed registration clears the entered profile fields; a failed edit reverts
                // the local changes and saves the reverted user again.
                if(register) { nullAllValuesForUser(myUser) }
                else
                {
                    // felhantering
                    myUser.revert()
                    myUser.saveInBackground()
                }

                // Loading stops before the error is shown, and a taken email goes to mEmailError
                // instead of the snackbar.
                mLoading.saving(false)
                if (it.code == ParseException.EMAIL_TAKEN) { mEmailError.value = true }
                else
                {
                    mSnackBar.showError(it)
                }
            }
        })
    }

    /**
     * Discards unsaved changes, then removes the name and picture fields, plus email and idpEmail
     * for non-email users. It then reverts userExtra and saves; if that save fails, it is retried
     * with saveEventually.
     */
    private fun nullAllValuesForUser(myUser : User)
    {
        myUser.revert()
        myUser.remove("firstName")
        myUser.remove("lastName")
        myUser.remove("myPic")
        myUser.remove("myPic_thumb")

        if(!myUser.isEmailUser)
        {
            myUser.remove("email")
            myUser.idpEmail = null
        }

        myUser.userExtra?.revert()

        myUser.saveInBackground { if(it != null) myUser.saveEventually() }
    }

    /**
     * Calls the deleteUserAcc cloud function with the current user's id and the given value;
     * success sets mLogout, and failure shows the error.
     */
    fun deleteUser(value : Int)
    {
        mLoading.deleting(true)

        val params = hashMapOf<String, Any?>()
        params["userId"] = ParseUser.getCurrentUser()!!.objectId
        params["value"] = value
        ParseCloud.callFunctionInBackground("deleteUserAcc", params, FunctionCallback<String> {
                _, e ->

            mLoading.deleting(false)
            if(e == null)
            {
                mLogout.value = true
            }
            else
            {
                mSnackBar.showError(e)
            }
        })
    }

    /**
     * Saves only the visibility change and suspends until the save callback runs. It returns true
     * on success and false on failure, and shows a snack either way.
     */
    suspend fun saveUserVisibility(to : UserVisibility) : Boolean
    {
        return withContext(Dispatchers.IO)
        {
            val user = ParseUser.getCurrentUser()!! as User
            user.userVisibility = to
            suspendCancellableCoroutine {
                continuation ->
                user.saveInBackground(SaveCallback {
                        e ->
                    if(e == null)
                    {
                        mSnackBar.showSnack(SnackColor.Green, getApplication<Application>().getString(R.string.tyra_saved) + " \uD83D\uDC4D")
                        continuation.resume(true)
                    }
                    else
                    {
                        mSnackBar.showError(e)
                        continuation.resume(false)
                    }
                })
            }
        }
    }
}
