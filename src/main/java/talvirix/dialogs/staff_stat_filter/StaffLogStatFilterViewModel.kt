/*
 * Holds the editable state of a staff statistics filter dialog: the chosen staff, date range, time
 * difference and visibility, each exposed as LiveData. On creation it loads the staff roles of the
 * current user's school in the background and marks those whose user was passed in as already
 * selected. The update methods replace whole values, so observers always get a fresh list or
 * range.
 */
package talvirix.dialogs.staff_stat_filter

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import base_data.UserRoleData
import custom.LocalDateRange
import java.time.LocalDate
import java.time.Period
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.User
import model.UserRole
import talvirix.enums.StaffLogStatVisibilityFilter
import user_role.RealmController
import util.ParseResponse
import util.getCurrentUserRole

class StaffLogStatFilterViewModel(
    context: Context,
    val snackBarLiveData: SnackBarLiveData,
    dateRange: LocalDateRange,
    initSelectedUsers: List<User>?,
    timeDifference: Int?,
    visibility: StaffLogStatVisibilityFilter,
    private val userRoleData: UserRoleData,
) : ViewModel() {

    /**
     * Stays null until the background load succeeds; each role is paired with its selected flag.
     */
    val selectedUsers = MutableLiveData<List<Pair<UserRole, Boolean>>?>(null)
    /**
     * True while nothing is loaded or any role is unselected, which matches the choice
     * chooseAllUsers makes.
     */
    val showSelectAll = selectedUsers.map { lst -> lst == null || lst.any { !it.second } }
    val numberOfSelectedUsers = selectedUsers.map { lst -> (lst ?: emptyList()).count { it.second } }

    val dateRange = MutableLiveData(dateRange)
    val timeDifference = MutableLiveData(timeDifference)
    val visibilityFilter = MutableLiveData(visibility)
    val overMaxDateSpann = MutableLiveData(false)

    init {
        viewModelScope.launch(Dispatchers.IO) {

            val currentUserRole = RealmController.getCurrentUserRole(context)
            val schoolId = currentUserRole.schoolPointer.objectId

            when (val r = userRoleData.getStaffUserRoles(schoolId)) {
                is ParseResponse.Success -> {
                    // Users found in initSelectedUsers start selected; the list is sorted by full
                    // name, ignoring case.
                    selectedUsers.postValue(r.result.orEmpty().map { role ->
                        role to (initSelectedUsers?.contains(role.user) ?: false)
                    }.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.first.user.fullName }))
                }
                is ParseResponse.Failure -> {
                    snackBarLiveData.showError(r.exception)
                }
                ParseResponse.NoData -> {
                    snackBarLiveData.showError(null)
                }
            }
        }
    }

    /**
     * Needs the loaded list and a user present in it, matched by objectId.
     */
    fun updateUserSelection(user: User, selected: Boolean) {
        val oldList = selectedUsers.value!!
        val itemIndex = oldList.indexOfFirst { it.first.user.objectId == user.objectId }
        val newValue = oldList[itemIndex].first to selected
        val newList = oldList.toMutableList()
        newList[itemIndex] = newValue
        selectedUsers.postValue(newList)
    }

    fun chooseAllUsers() {
        // Selects everyone if anyone is unselected, otherwise clears everyone; on a null list it
        // posts null.
        val select = selectedUsers.value?.any { it.second == false } ?: true
        val distinct = (selectedUsers.value ?: emptyList()).map { it.first }

        val newList = selectedUsers.value?.map {
            if (distinct.contains(it.first)) it.first to select
            else it
        }

        selectedUsers.postValue(newList)
    }

    fun updateTimeDifference(progress: Int?) {
        // A progress of 0 is stored as null.
        timeDifference.postValue(if(progress == 0) null else progress)
    }

    fun updateVisibility(visibility: StaffLogStatVisibilityFilter) {
        visibilityFilter.value = visibility
    }

    fun updateDate(fromDateSelected: Boolean, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val oldRange = dateRange.value!!
        // monthOfYear goes straight to LocalDate.of, which takes months 1 to 12.
        val newDate = LocalDate.of(year, monthOfYear, dayOfMonth)
        val newRange = if (fromDateSelected) {
            oldRange.withStartDate(newDate)
        } else {
            oldRange.withEndDate(newDate)
        }

        dateRange.postValue(newRange)

        // Endpoints exactly one year apart give years = 1 and raise the flag, while one day less
        // gives years = 0; an end before the start gives a negative period, so the flag stays
        // false.
        val period: Period = Period.between(newRange.start, newRange.endInclusive).normalized()

        overMaxDateSpann.postValue(period.years > 0)
    }
}
