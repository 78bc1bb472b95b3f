/*
 * Drives a screen that checks many kids in or out in one action. Construction starts a background
 * load of the school's kids, groups them by class name and keeps only those whose current
 * checked-in state differs from the chosen target. The screen toggles kids with changeKidSelected,
 * and massCheckInOutSelectedKids then sends the selected kid ids to a cloud function. Progress
 * goes out through loadingState, snackBar and isAllDoneOk. The target state and department must be
 * set before the kid query finishes, because the load reads them only at that moment.
 */
package check_in_out

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import base_data.BaseDataFactory

import com.parse.ParseQuery

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import live_data.SnackBarLiveData

import model.Department
import model.KidSubClassKotlin
import model.SchoolSettings
import model.UserRole

import repositories.SchoolSettingsRepository

import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R

import galrotro.SingleLiveEventKotlin

import user_role.RealmController

import util.ParseResponse
import util.SnackColor
import util.callCloudFunction
import util.findAll
import util.getCurrentUserRole

class CheckInOutMassViewModel(application: Application) : AndroidViewModel(application) {

    private val baseData =
        BaseDataFactory.getBaseDataController(
            context = application.applicationContext
        )
    private val schoolSettingsRepository = SchoolSettingsRepository(application.applicationContext)

    private val context: Context get() = getApplication<Application>().applicationContext
    val snackBar = SnackBarLiveData(application.applicationContext)

    var schoolSettings: SchoolSettings? = null

    /**
     * LOADING covers the initial kid query, while CHECKING_IN or CHECKING_OUT covers the cloud
     * call, chosen from the target state.
     */
    enum class MassCheckInOutLoadingState {
        NOT_LOADING, LOADING, CHECKING_IN, CHECKING_OUT
    }

    /**
     * Starts as LOADING so the screen shows progress until init posts NOT_LOADING.
     */
    val loadingState: MutableLiveData<MassCheckInOutLoadingState> =
        MutableLiveData(MassCheckInOutLoadingState.LOADING)

    private lateinit var userRole: UserRole

    val isKidCheckInOutWithoutPushAllowed: MutableLiveData<Boolean> = MutableLiveData()
    val isMassCheckInAllowed: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Target of the mass action: true means check in and false means check out. Each kid's flag is
     * compared against it to decide whether the kid is listed and selected.
     */
    private val isMassStateCheckIn: MutableLiveData<Boolean> = MutableLiveData()

    val isAllDoneOk: SingleLiveEventKotlin<Boolean> = SingleLiveEventKotlin()
    val selectedDepartment: MutableLiveData<Department> = MutableLiveData()

    // Class name paired with its kids; the flag of each kid is whether it is selected for the mass action
    private val _kids = MutableLiveData<List<Pair<String?, List<Pair<KidSubClassKotlin, Boolean>>>>>()
    val kids: LiveData<List<Pair<String?, List<Pair<KidSubClassKotlin, Boolean>>>>> get() = _kids

    init {
        // Runs once, at construction, on the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {

            getCurrentSchoolSetting()
            userRole = RealmController.getCurrentUserRole(application.applicationContext)

            val kidsQuery = ParseQuery.getQuery<KidSubClassKotlin>("kids")
            kidsQuery.whereEqualTo("school", userRole.school)
            kidsQuery.include("departmentPointer")
            kidsQuery.whereExists("departmentPointer")
            // Caps the query at 1000 kid rows.
            kidsQuery.limit = 1000

            val kids = kidsQuery.findAll().let {
                when (it) {
                    is ParseResponse.Success -> it.result
                    is ParseResponse.NoData -> emptyList()
                    is ParseResponse.Failure -> {
                        snackBar.showError(it.exception)
                        emptyList()
                    }
                }
            }

            //Dictionary of class names to list of kids
            val kidsDepartments = kids.groupBy {
                // Kids whose department has no class name fall into a group with a null key.
                it.departmentPointer?.getString(KLASS_NAME_KEY)
            }.mapValues { (_, kidList) ->
                kidList.sortedBy { it.kidName }.map { kid ->
                    kid to (kid.isCheckedIn ?: false)
                }
            }
            // Only kids whose state differs from the mass action target, and only classes that have any
            val flattenKids = kidsDepartments.toList().map { (klassName, kidPairs) ->
                klassName to kidPairs.filter { it.second != isMassStateCheckIn.value }
            }.filter { it.second.isNotEmpty() }.sortedBy { it.first }


            // The "all departments" entry keeps every class; any other department keeps only the
            // class whose name equals its depName. With no department selected, depName is null
            // and only the null-named group survives.
            if (selectedDepartment.value?.depName == context.getString(R.string.tyra_all_deps_abr)) {
                _kids.postValue(flattenKids)
            } else {
                _kids.postValue(flattenKids.filter { it.first == selectedDepartment.value?.depName })
            }
            loadingState.postValue(MassCheckInOutLoadingState.NOT_LOADING)

        }
    }

    private fun getCurrentSchoolSetting() {
        // Settings and the two permission flags are written only when loading succeeds; on failure
        // they stay unset.
        schoolSettingsRepository.loadSchoolSettings { result, parseException ->
            if (parseException == null) {
                schoolSettings = result
                updateSchoolSettingsValues(result)
            }
        }
    }

    private fun updateSchoolSettingsValues(schoolSettings: SchoolSettings?) {
        // Missing settings or missing flags count as false.
        isKidCheckInOutWithoutPushAllowed.value = schoolSettings?.isKidCheckInPushOptional == true
        isMassCheckInAllowed.value = schoolSettings?.isKidMassCheckInAllowed == true
    }

    fun setMassCheckInState(isMassCheckingIn: Boolean) {
        isMassStateCheckIn.value = isMassCheckingIn
    }

    fun setSelDepartment(department: Department) {
        selectedDepartment.value = department
    }

    /**
     * Flips the flag of the first kid whose objectId matches and rebuilds that class's list.
     * Example: when checking in, a checked-out kid starts as false, which differs from true, so it
     * is selected; toggling makes it true and drops it from getSelectedKidsIds. The list is posted
     * even when no kid matches.
     */
    fun changeKidSelected(kid: KidSubClassKotlin) {
        val klasses = (_kids.value ?: emptyList()).toMutableList()
        for ((klassIndex, klass) in klasses.withIndex()) {
            val kidIndex = klass.second.indexOfFirst { it.first.objectId == kid.objectId }
            if (kidIndex < 0) continue
            val toggledKid = kid to !klass.second[kidIndex].second
            val kidList = klass.second.toMutableList()
            kidList[kidIndex] = toggledKid
            klasses[klassIndex] = klass.first to kidList
            break
        }
        _kids.postValue(klasses)
    }

    /**
     * Does nothing unless the context is a FirstPageActivity.
     */
    fun updateMileNex(context: Context) {
        (context as? FirstPageActivity)?.callNoticeController()
    }

    /**
     * Posts a busy state, sends the selected ids with the target state, push choice, performer and
     * school to the cloud function, then reports the result. On error it resets loadingState,
     * shows the error and stops, so isAllDoneOk is not posted.
     */
    fun massCheckInOutSelectedKids(withPush: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            loadingState.postValue(
                if (isMassStateCheckIn.value == true) MassCheckInOutLoadingState.CHECKING_IN
                else MassCheckInOutLoadingState.CHECKING_OUT
            )
            val kidsIds = getSelectedKidsIds()
            val (checkInOutKidsList, error) = callCloudFunction<List<Any?>>(
                CHECK_IN_OUT_KIDS, params = hashMapOf<String, Any?>().apply {
                    put(KID_IDS, kidsIds)
                    put(IS_CHECK_IN, isMassStateCheckIn.value)
                    put(SEND_PUSH, withPush)
                    put(PERFORMER_ID, userRole.objectId)
                    put(SCHOOL_ID, userRole.schoolPointer.objectId)
                }
            )
            if (error != null) {
                loadingState.postValue(MassCheckInOutLoadingState.NOT_LOADING)
                snackBar.showError(error)
                return@launch
            }
            // The kid cache is invalidated on the main thread before the success snack is shown.
            withContext(Dispatchers.Main) {
                baseData.invalidateAllKids()
            }
            loadingState.postValue(MassCheckInOutLoadingState.NOT_LOADING)
            val checkedSnack = if (isMassStateCheckIn.value == true) {
                // The count shown is the size of the list returned by the cloud function; if that
                // list is null, the text becomes "null".
                context.getString(R.string.check_in_out_checked_in, checkInOutKidsList?.size.toString())
            } else {
                context.getString(R.string.check_in_out_checked_out, checkInOutKidsList?.size.toString())
            }
            snackBar.showSnack(SnackColor.Green, checkedSnack)
            isAllDoneOk.postValue(true)
        }
    }

    /**
     * A kid counts as selected while its flag still differs from the target state, so untouched
     * kids listed at load time are included by default.
     */
    fun getSelectedKidsIds(): List<String> {
        return (kids.value ?: emptyList())
            .flatMap { it.second }
            .filter { it.second != isMassStateCheckIn.value }
            .map { it.first }
            .map { it.objectId }
    }

    companion object {
        const val TAG = "CheckInOutMassViewModel.TAG"
        private const val CHECK_IN_OUT_KIDS = "checkInOutKids"
        private const val KLASS_NAME_KEY = "klassName"
        private const val KID_IDS = "kidIds"
        private const val IS_CHECK_IN = "isCheckIn"
        private const val SEND_PUSH = "sendPush"
        private const val PERFORMER_ID = "performerId"
        private const val SCHOOL_ID = "schoolId"
        private const val CHECK_OUT_TIME = "checkOutTime"
    }
}
