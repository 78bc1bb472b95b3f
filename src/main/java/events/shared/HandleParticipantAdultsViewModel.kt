/*
 * Keeps a selection of users who need a response, grouped by department, and rebuilds a flat list
 * of department headers and user rows whenever that selection changes. The two toggle methods
 * write a new list into the private selection state. overviewFlow combines that state with a
 * timestamp flow and emits each department's header with selected and total counts, followed by
 * its rows marked as selected or not. Errors go to the snack bar, and isLoading is true from the
 * start of each toggle until its coroutine completes.
 */
package events.shared

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import events.models.EventRequiresResponseOverviewUserData
import events.models.OverviewListItem
import java.time.LocalDateTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.UserRole
import user_role.RealmController
import util.handleException

class HandleParticipantAdultsViewModel(
    context: Context,
    val overviewItems: List<OverviewListItem>,
    val optionMenu: EventOptionActivitiesMenu
) : ViewModel() {

    val snackBar =
        SnackBarLiveData(context = context)
    val isLoading = MutableStateFlow(true)

    /**
     * Started eagerly with a replay of one, so the latest role is already cached for collectors
     * that subscribe later.
     */
    val userRole = RealmController.currentUserRoleFlow
        .shareIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            replay = 1
        )

    val searchQuery = MutableStateFlow<String?>(null)

    val headers = overviewItems.filterIsInstance<OverviewListItem.Header>()

    /**
     * groupBy keeps the order in which departments first appear; items with no user data add
     * nothing, so a department made only of headers maps to an empty list.
     */
    private val groupedOverviewItems = overviewItems
        .groupBy { it.departmentName }
        .map { (departmentName, items) ->
            val listItems = items
                .mapNotNull { it.requireResponseUserData }
            Pair(departmentName, listItems)
        }


    private val _selectedListItems =
        MutableStateFlow<List<EventRequiresResponseOverviewUserData?>>(value = emptyList())
    private val participantsWereUpdatedAt = MutableStateFlow<LocalDateTime>(LocalDateTime.now())

    val selectedListItems: StateFlow<List<EventRequiresResponseOverviewUserData?>>
        get() = _selectedListItems.asStateFlow()

    /**
     * Every selection change rebuilds the whole list from overviewItems; departments with no user
     * data are skipped entirely.
     */
    val overviewFlow = selectedListItems.combine(participantsWereUpdatedAt) { selectedChildUserData, _ ->
        val listItems = mutableListOf<OverviewListItem>()

        overviewItems
            .forEach { item ->
                val userDataList = groupedOverviewItems
                    .filter { it.first == item.departmentName }
                    .flatMap { it.second }
                    .filterNotNull()
                if (listItems.contains(item).not() && userDataList.isNotEmpty()) {
                    // Counts are strings, for example 2 of a department's 5 users selected gives
                    // "2" and "5".
                    listItems += OverviewListItem.Header(
                        item.departmentName,
                        selectedChildUserData.count { it in userDataList }.toString(),
                        userDataList.size.toString()
                    )
                    userDataList.forEach {
                        listItems += OverviewListItem.RequiredResponseUserData(
                            item.departmentName,
                            it,
                            false,
                            it in selectedChildUserData
                        )
                    }
                }
            }

        // A department is handled once per overview item it has, so only the first entry for each
        // id is kept.
        listItems.distinctBy { it.id }
    }
        .handleException(
            snackBarLiveData = snackBar
        )
        .shareIn(viewModelScope, replay = 1, started = SharingStarted.Lazily)

    fun updateListOfUserData(item: OverviewListItem) {
        isLoading.value = true
        viewModelScope.launch {
            if (item is OverviewListItem.RequiredResponseUserData) {
                // Deduplicates by userId first, then toggles: data already present is removed,
                // otherwise it is appended.
                val selectedItem = this@HandleParticipantAdultsViewModel.selectedListItems.value.distinctBy { it?.userId }
                _selectedListItems.value = if (selectedItem.contains(item.requireResponseUserData)) {
                    selectedItem - item.requireResponseUserData
                } else {
                    selectedItem + item.requireResponseUserData
                }
            }
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    fun toggleSelectAll(header: OverviewListItem) {
        isLoading.value = true
        viewModelScope.launch {
            if (header is OverviewListItem.Header) {
                val selectedUserInGroup = selectedListItems.value.filterNotNull().toMutableList()

                val allUserDataInGroup = groupedOverviewItems
                    .filter { it.first == header.departmentName }
                    .flatMap { it.second }

                // Deselect the group only when every member is already selected
                val allSelected =
                    allUserDataInGroup.isNotEmpty() && allUserDataInGroup.all { it in selectedUserInGroup }

                // With 3 users and 2 selected, allSelected is false and all 3 are added, then the
                // distinctBy below drops the 2 duplicates; with all 3 selected they are removed.
                // An empty group changes nothing.
                allUserDataInGroup.forEach {
                    if (allSelected.not()) {
                        selectedUserInGroup += it
                    } else {
                        selectedUserInGroup -= it
                    }
                }

                // Nulls were filtered out above, so the stored selection holds no null entries
                // after a group toggle.
                _selectedListItems.value = selectedUserInGroup.distinctBy { it.userId }
            }
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

}
