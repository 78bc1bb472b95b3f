/*
 * Builds and edits a sectioned, checkable list of kids for choosing event participants, with one
 * header per department. On creation it groups selectableParticipants by department name, marks
 * the kids also found in editableParticipants, and publishes the rows through sectionedItems while
 * isLoading is true. Tapping a kid toggles that row, and tapping a header toggles its whole
 * department. Both paths then call updateHeader, which recounts that department's selected kids
 * from the newly emitted list. Rows are found by equality in the current list, so callers must
 * pass items taken from the last emitted state.
 */
package events.shared

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import events.models.HeaderSelectable
import events.models.SectionedItem
import events.shared.controller.EventController
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.KidSubClassKotlin
import model.KidSubClassSelectable
import model.UserRole
import se.weltalor.android.tyra.R
import user_role.RealmController

class SelectParticipantsViewModel(
    context: Context,
    val selectableParticipants: List<KidSubClassKotlin>,
    val editableParticipants: List<KidSubClassKotlin>?,
) : ViewModel() {

    val snackBar = SnackBarLiveData(context)
    /**
     * Starts true so the screen shows loading until the first build finishes; invokeOnCompletion
     * resets it.
     */
    val isLoading = MutableStateFlow(true)
    val repo = EventController()
    /**
     * The same text is used as the header name for kids without a department, which is how
     * updateDepNames and updateHeader match those kids to their header.
     */
    private val noDepName = context.getString(R.string.tyra_no_dep)
    /**
     * Shared eagerly with a replay of one, so a collector that subscribes later still gets the
     * latest role at once.
     */
    val userRole: SharedFlow<UserRole> = RealmController.currentUserRoleFlow.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    private val _sectionedItems = MutableStateFlow<List<SectionedItem>>(emptyList())
    val sectionedItems: StateFlow<List<SectionedItem>> get() = _sectionedItems.asStateFlow()

    init {
        initSelectableItems(context)
    }

    private fun initSelectableItems(context: Context) {
        isLoading.value = true

        viewModelScope.launch {
            val list = mutableListOf<SectionedItem>()

            // Kids with no department class form a separate group under the no-department label,
            // which is appended after the named departments.
            val noDepartment = selectableParticipants
                .filter { it.departmentClass == null }
                .run {
                    context.getString(R.string.tyra_no_dep) to this
                }

            // Named departments are sorted by name, so groups "B" and "A" give headers A then B,
            // followed by the no-department group if it has any kids.
            selectableParticipants
                .filter { it.departmentClass?.depName?.isNotBlank() ?: false }
                .groupBy { it.departmentClass?.depName }
                .toList()
                .sortedBy { it.first }
                .let {
                    if (noDepartment.second.isNotEmpty()) it.plus(noDepartment) else it
                }
                .forEach { pair ->

                    // add header
                    val depName = pair.first ?: context.getString(R.string.tyra_no_dep)
                    // Counts how many kids in this group are already chosen for editing; without
                    // editable participants every header starts at zero.
                    val selectedCount = if (!editableParticipants.isNullOrEmpty()) pair.second.count { editableParticipants.contains(it) } else 0
                    list.add(SectionedItem(
                        type = SectionedItem.VIEW_TYPE_HEADER,
                        data = HeaderSelectable(depName, selectedCount, pair.second.size, false)
                    ))

                    // add kids
                    pair.second.forEach { kid ->
                        val isSelected = if (!editableParticipants.isNullOrEmpty()) editableParticipants.contains(kid) else false
                        list.add(SectionedItem(
                            type = SectionedItem.VIEW_TYPE_ITEM,
                            data = KidSubClassSelectable(kid, isSelected)
                        ))
                    }

                    if(pair.second.isEmpty()) list.clear()
                }

            // Emits a read-only copy, so later changes to the builder list cannot reach the
            // published state.
            _sectionedItems.emit(if(list.isEmpty()) emptyList() else list.toList())
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    fun updateParticipant(item: SectionedItem) {
        viewModelScope.launch {
            if (item.data is KidSubClassSelectable) {
                _sectionedItems.update { current ->
                    val position = current.indexOf(item)
                    current.toMutableList().apply {
                        // If the tapped row is no longer in the list, the unchanged copy is
                        // returned.
                        if (position < 0) return@update this
                        val updatedItem = item.data as KidSubClassSelectable
                        removeAt(position)
                        // The row is replaced at the same index, so section order is kept.
                        add(position, item.copy(data = updatedItem.copy(isSelected = !updatedItem.isSelected)))
                    }
                }

                // Passes the old row; only its department name is read, so the right header is
                // still found.
                updateHeader(item)
            }
        }
    }

    fun updateDepNames(item: SectionedItem) {
        isLoading.value = true

        viewModelScope.launch {
            if (item.data is HeaderSelectable) {
                val allItems = sectionedItems.value
                val subItems = allItems.filter { it.data is KidSubClassSelectable }
                val subItemsByDep = subItems.filter {
                    ((it.data as KidSubClassSelectable).kid.departmentClass?.depName ?: noDepName) == (item.data as HeaderSelectable).name
                }
                // If every kid in the department is selected, all are deselected; otherwise all
                // are selected. For example, 2 of 3 selected gives shouldSelect false, so all
                // three become selected.
                val shouldSelect = subItemsByDep.all { (it.data as KidSubClassSelectable).isSelected }

                _sectionedItems.update { current ->
                    current.toMutableList().apply {
                        subItemsByDep.forEach { subItem ->
                            removeAt(current.indexOf(subItem))
                            add(current.indexOf(subItem), subItem.copy(data = (subItem.data as KidSubClassSelectable).copy(isSelected = !shouldSelect)))
                        }
                    }
                }

                // Any kid of the department is enough to identify the header to refresh.
                updateHeader(subItemsByDep.first())
            }
        }.invokeOnCompletion { isLoading.value = false }
    }

    /**
     * Reads sectionedItems.value, so it must run after the row update has been applied, as both
     * callers do.
     */
    private fun updateHeader(itemKid: SectionedItem?) {
        if (itemKid == null || itemKid.type == SectionedItem.VIEW_TYPE_HEADER) return

        val allSubItems = sectionedItems.value.filter { it.type == SectionedItem.VIEW_TYPE_ITEM }
        val depName = (itemKid.data as KidSubClassSelectable).kid.departmentClass?.depName
        // A null department name matches only other kids with no department.
        val subItems = allSubItems.filter { (it.data as KidSubClassSelectable).kid.departmentClass?.depName == depName }
        val selectedAll = subItems.all { it.data.let { item -> (item as KidSubClassSelectable).isSelected } }

        // Throws if no header carries that name.
        val item = sectionedItems.value.first { it.data is HeaderSelectable && it.data.name == (depName ?: noDepName) }
        _sectionedItems.update { current ->
            current.toMutableList().apply {
                removeAt(current.indexOf(item))
                add(
                    index = current.indexOf(item),
                    element = item.copy(
                        data = (item.data as HeaderSelectable).copy(
                            selectedCount = subItems.count { (it.data as KidSubClassSelectable).isSelected },
                            isAllSelected = selectedAll
                        )
                    )
                )
            }
        }

    }

}
