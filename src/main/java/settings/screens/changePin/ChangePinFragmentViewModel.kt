/*
 * Checks a PIN and its confirmation, saves the PIN through UserRepository and reports each result
 * to the view through mSnackBarMessage and mLoading. After a successful save by a user who is not
 * multi-user, it sends a silent push for each staff realm that has a multi-user. Each push pairs a
 * where-array from getInstallParams with push data from getQuery.
 */
package settings.screens.changePin

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.parse.ParseInstallation
import com.parse.ParseUser
import enums.ChangePinEnum
import live_data.LoadingLiveData
import live_data.SnackBarLiveData
import model.User
import model.UserRole
import push.PDestType
import push.PQKey
import push.PQTable
import push.PushHelper
import repositories.UserRepository
import se.weltalor.android.tyra.R
import galrotro.SingleLiveEventKotlin
import user_role.RealmController
import util.ErrorUtils
import util.SnackColor
import util.getSchoolName

class ChangePinFragmentViewModel(application: Application) : AndroidViewModel(application) {

    private val mUserRepository: UserRepository = UserRepository(getApplication())

    /**
     * lateinit, so reading it before it is assigned throws; this class never reads it.
     */
    lateinit var mChangePinEnum: ChangePinEnum

    val mRunAppController = SingleLiveEventKotlin<Boolean>()
    val mLoading = LoadingLiveData()
    val mSnackBarMessage = SnackBarLiveData(getApplication())

    /**
     * Validate the entered PIN and its confirmation, then save it
     */
    fun saveNewPinCode(pin: String, confPin: String) {
        // Checks run in order: both fields non-empty, then length, then match. Length is checked
        // only on pin, but the match check means confPin must also be four characters.
        if (pin.isNotEmpty() && confPin.isNotEmpty()) {
            if (pin.length == 4) {
                if (pin == confPin) {
                    // Save the new PIN
                    mLoading.saving(true)
                    // The callback's exception is null on success; otherwise it is passed to
                    // ErrorUtils to build the red snackbar text.
                    mUserRepository.savePin(pin) { parseException ->
                        if (parseException == null) {

                            // Send push to all other tablets, so they can sync the new pin-code
                            val currentUser = ParseUser.getCurrentUser() as User
                            // Multi-user accounts skip the push. Only other users trigger syncing
                            // on the multi-user installations.
                            if (!currentUser.isMultiUser) {
                                sendPush()
                            }

                            mSnackBarMessage.showSnack(SnackColor.Green, getApplication<Application>().getString(R.string.tyra_saved) + "👍")
                            // On success the loading state finishes and navigates back. On failure
                            // it only clears saving, so the user stays on the screen.
                            mLoading.doneGoBack()
                        } else {
                            mLoading.saving(false)
                            mSnackBarMessage.showSnack(SnackColor.Red, ErrorUtils.getErrorMsg(getApplication(), parseException))
                        }
                    }
                } else {
                    mSnackBarMessage.showSnack(SnackColor.Red, getApplication<Application>().getString(R.string.tyra_pin_doesnt_match))
                }
            } else {
                mSnackBarMessage.showSnack(SnackColor.Red, getApplication<Application>().getString(R.string.pin_must_be_4_digits))
            }
        } else {
            mSnackBarMessage.showSnack(SnackColor.Red, getApplication<Application>().getString(R.string.tyra_add_required_fields))
        }
    }

    /**
     * Send push to all other tablets
     */
    private fun sendPush() {
        // If mActiveRealms is null, nothing is sent. Otherwise one push goes out per staff realm
        // whose firstActive has a schoolSubClass with a multiUser.
        RealmController.mActiveRealms?.filter { it.isStaff }?.onEach { item ->
            val firstActive = item.firstActive
            firstActive.schoolSubClass?.multiUser?.let { multiUser ->
                val paramsMap = hashMapOf<String, Any>()

                // where-array
                val whereArray: List<List<Any?>> = getInstallParams(multiUser.objectId)
                paramsMap["array"] = whereArray

                // pushdata
                paramsMap["pushData"] = getQuery(firstActive)
                PushHelper.sendPushInBackground(paramsMap, null)
            }
        }
    }

    /**
     * Get push-instructions
     */
    private fun getQuery(userRole: UserRole): HashMap<String, Any> {

        // Arguments are positional: only the push type "updateMulti", the "silentpush" value and
        // the school map are set. schoolPointer must be non-null or this throws.
        return PushHelper.getPushQuery(
                null,
                "updateMulti",
                null,
                null,
                null,
                null,
                null,
                "silentpush",
                hashMapOf(
                        "school_id" to userRole.schoolPointer!!.objectId,
                        "school_name" to userRole.school,
                        "school_display_name" to getSchoolName(getApplication(), userRole.school),
                        "dest_type" to PDestType.TEACHER.value
                ))
    }

    /**
     * Get installation-params
     */
    private fun getInstallParams(multiId: String): List<List<Any?>> {
        // Each inner list is [operator key, field name, value, table value], for example [EQUALTO,
        // "currentMultiUser", multiId, INSTALLATION].
        val installParams = arrayListOf<List<Any?>>()

        // Where-params
        val whereParamsArray = arrayListOf<Any?>()
        val table = PQTable.INSTALLATION

        // Get push-keys and values from install
        whereParamsArray.add(PQKey.EQUALTO.value)
        whereParamsArray.add("currentMultiUser")
        whereParamsArray.add(multiId)
        whereParamsArray.add(table.value)
        installParams.add(whereParamsArray)

        // Where-params
        val noMeParamsArray = listOf<Any?>(
                PQKey.NOTEQUALTO.value,
                "deviceToken",
                ParseInstallation.getCurrentInstallation().getString("deviceToken"),
                table.value
        )
        // The second condition is a not-equal on this device's installation deviceToken, alongside
        // the match on currentMultiUser.
        installParams.add(noMeParamsArray)

        return installParams
    }
}
