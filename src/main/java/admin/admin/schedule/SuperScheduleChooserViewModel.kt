/*
 * Loads the current school and its settings, exposes their check-in permissions and preschool
 * opening times as LiveData, and saves changed values back. The init block starts both loads at
 * once. Both loads set the one isLoading flag, and each clears it from its own callback, so
 * whichever load finishes first clears it. Each save method changes the cached object, saves it
 * with saveAndRevertOnFail and passes the object and any exception to the caller on the main
 * thread. It then republishes whatever value the object holds after the save. A save that runs
 * before its matching load has stored an object only shows an error snackbar.
 */
package admin.admin.schedule

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import live_data.SnackBarLiveData
import model.PreSchoolOpenTime
import model.SchoolSettings
import model.SchoolSubClass
import repositories.SchoolSettingsRepository
import repositories.SchoolsRepository
import timber.log.Timber
import user_role.RealmController
import util.saveAndRevertOnFail

class SuperScheduleChooserViewModel(application: Application)
    : AndroidViewModel(application) {

    /**
     * Null until loadCurrentSchool succeeds; the parent check-in and edit check-in time saves read
     * and change this same instance.
     */
    var school: SchoolSubClass? = null
    var schoolSettings: SchoolSettings? = null

    /**
     * Shared by both loads and all saves, so an overlapping operation can clear it while another
     * is still running.
     */
    val isLoading = MutableStateFlow(false)
    val snackBar = SnackBarLiveData(application)
    private val schoolsRepository = SchoolsRepository()
    private val schoolSettingsRepository = SchoolSettingsRepository(application)

    val isParentCheckInAllowed = MutableLiveData<Boolean>()
    val isPushOptionalAllowed = MutableLiveData<Boolean>()
    val isMassCheckInAllowed = MutableLiveData<Boolean>()
    val isEditKidCheckInTimeAllowed = MutableLiveData<Boolean>()
    val preSchoolOpenTime = MutableLiveData<PreSchoolOpenTime?>()
    // To specify that school open times should be reset
    val isPreSchoolOpenTimeReset = MutableLiveData<Boolean>(false)

    init {
        getCurrentSchool()
        getCurrentSchoolSetting()
    }

    private fun getCurrentSchool() {
        isLoading.value = true
        // With no current user role no school load starts, and this method never clears the flag
        // it just set.
        RealmController.mCurrentUserRole?.let {
            schoolsRepository.loadCurrentSchool(it) { ssc, e ->
                if (e == null) {
                    school = ssc
                    updateSchoolValues(ssc)
                } else {
                    snackBar.showError(e)
                }
                // Cleared on both success and error.
                isLoading.value = false
            }
        }
    }

    private fun getCurrentSchoolSetting() {
        isLoading.value = true
        schoolSettingsRepository.loadSchoolSettings { preSchool, e ->
            if (e == null) {
                schoolSettings = preSchool
                updateSchoolSettingsValues(preSchool)
            } else {
                snackBar.showError(e)
            }
            isLoading.value = false
        }
    }

    /**
     * A null school counts as unlocked, so parent check-in is published as allowed while editing
     * check-in time is published as not allowed.
     */
    private fun updateSchoolValues(school:SchoolSubClass?) {
        //If the parentCheckInOutLocked, parents are checked-out Locked and they cannot check in or out their kids
        isParentCheckInAllowed.postValue(!(school?.parentCheckInOutLocked ?: false))
        isEditKidCheckInTimeAllowed.postValue(school?.allowedToEditKidCheckInTime?:false)
    }

    /**
     * postValue lets the repository callback deliver these from any thread; a null settings object
     * publishes false, false and a null open time.
     */
    private fun updateSchoolSettingsValues(schoolSettings:SchoolSettings?) {
        isPushOptionalAllowed.postValue(schoolSettings?.isKidCheckInPushOptional ?: false)
        isMassCheckInAllowed.postValue(schoolSettings?.isKidMassCheckInAllowed ?: false)
        preSchoolOpenTime.postValue(schoolSettings?.preSchoolOpenTimes)
    }

    /**
     * Passing null, the default, saves an empty opening-hours value, which the reset flag then
     * reports.
     */
    fun saveOpeningHours(
            _preSchoolOpenTime: PreSchoolOpenTime? = null,
            callback: SchoolSettingsCallback
    ) {
        isLoading.value = true
        viewModelScope.launch {
            // Returning from launch still completes the job, so invokeOnCompletion clears
            // isLoading on this early exit too.
            val preSchoolSettings = schoolSettings ?: run {
                snackBar.showError()
                return@launch
            }
            preSchoolSettings.preSchoolOpenTimes = _preSchoolOpenTime
            val exception = preSchoolSettings.saveAndRevertOnFail()
            // The callback always runs on the main thread, before the LiveData below is updated.
            withContext(Dispatchers.Main) {
                callback.done(preSchoolSettings, exception)
            }
            // On success the requested time is published; on failure the value the object holds
            // after saveAndRevertOnFail is published instead.
            val openTime = if (exception == null) _preSchoolOpenTime else preSchoolSettings.preSchoolOpenTimes
            preSchoolOpenTime.postValue(openTime)
            // True whenever the published time is null, for example after successfully saving with
            // the default null argument.
            isPreSchoolOpenTimeReset.postValue(openTime == null)
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    /**
     * Follows the same save, callback and republish steps as saveOpeningHours, for the
     * push-optional setting.
     */
    fun saveIsPushOptionalAllowed(isAllowed:Boolean, callback: SchoolSettingsCallback) {
        isLoading.value = true
        viewModelScope.launch {
            val pre = schoolSettings?: run {
                snackBar.showError()
                return@launch
            }
            pre.isKidCheckInPushOptional = isAllowed
            val exception = pre.saveAndRevertOnFail()
            withContext(Dispatchers.Main) {
                callback.done(pre,exception)
            }
            // A null value read back from the settings is published as false.
            isPushOptionalAllowed.postValue(pre.isKidCheckInPushOptional ?: false)
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    // The school stores a lock, so `parentCheckInOutLocked` gets the inverse of
    // `isAllowed`. After a successful save the `updateModulesForAllGuardians`
    // cloud function is called with the school name.
    fun saveIsParentCheckInAllowed(isAllowed:Boolean, callback: SchoolCallback) {
        isLoading.value = true
        viewModelScope.launch {
            val ssc = school?: run {
                snackBar.showError()
                return@launch
            }
            ssc.parentCheckInOutLocked = !isAllowed
            val exception = ssc.saveAndRevertOnFail()
            withContext(Dispatchers.Main) {
                callback.done(ssc, exception)
            }
            // Published from the object after the save, so a failed save shows whatever lock value
            // the object holds then.
            isParentCheckInAllowed.postValue(!(ssc.parentCheckInOutLocked ?: false))
            if (exception == null) {
                // The cloud function is started without being awaited, so isLoading may clear
                // before it answers.
                ParseCloud.callFunctionInBackground(
                        UPDATE_MODULE_FOR_GUARDIANS_CLOUD_FUNCTION,
                        hashMapOf(CLOUD_FUNC_SCHOOLNAME_PARAM to ssc.name),
                        FunctionCallback { success: String?, e: ParseException? ->
                            if (e != null || success != RESPONSE_SUCCESSFUL) {
                                Timber.e(e, "UpdateModule Failed in saving parent check in/out locked")
                            }
                        })
            }
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    /**
     * Same pattern as the push-optional save, for the mass check-in setting.
     */
    fun saveIsMassCheckInAllowed(isAllowed:Boolean, callback: SchoolSettingsCallback) {
        isLoading.value = true
        viewModelScope.launch {
            val pre = schoolSettings?: run {
                snackBar.showError()
                return@launch
            }
            pre.isKidMassCheckInAllowed = isAllowed
            val exception = pre.saveAndRevertOnFail()
            withContext(Dispatchers.Main) {
                callback.done(pre,exception)
            }
            isMassCheckInAllowed.postValue(pre.isKidMassCheckInAllowed ?: false)
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    /**
     * Same pattern as the parent check-in save, but with no cloud call afterwards.
     */
    fun saveIsEditKidCheckInTimeAllowed(isAllowed:Boolean, callback: SchoolCallback) {
        isLoading.value = true
        viewModelScope.launch {
            val ssc = school ?: run {
                snackBar.showError()
                return@launch
            }
            ssc.allowedToEditKidCheckInTime = isAllowed
            val exception = ssc.saveAndRevertOnFail()
            withContext(Dispatchers.Main) {
                callback.done(ssc, exception)
            }
            isEditKidCheckInTimeAllowed.postValue(ssc.allowedToEditKidCheckInTime ?: false)
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    /**
     * Declared as a fun interface so callers can pass a lambda; it receives the settings object
     * whether or not the save failed.
     */
    fun interface SchoolSettingsCallback {
        fun done(school:SchoolSettings, exception: ParseException?)
    }

    /**
     * Receives the school object after saving; a null exception means the save succeeded.
     */
    fun interface SchoolCallback {
        fun done(school:SchoolSubClass, exception: ParseException?)
    }

    companion object {
        private const val CLOUD_FUNC_SCHOOLNAME_PARAM = "schoolName"
        private const val RESPONSE_SUCCESSFUL = "true"
        private const val UPDATE_MODULE_FOR_GUARDIANS_CLOUD_FUNCTION = "updateModulesForAllGuardians"
        private const val TAG = "SuperScheduleChooseViewModel.TAG"
    }
}
