/*
 * Turns a flat list of kids into a sectioned list with one header per department and a single
 * selectable kid row. The kid list is grouped and sorted by mapKids, flattened into header and
 * item rows by generateList, then marked by setSelectedKid against selectedKid. Tapping a row
 * calls updateSelectedKid, which changes selectedKid, and sectionedItems then emits the list again
 * with the new mark.
 */
package events.shared

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import events.models.HeaderSelectable
import events.models.KidNotBooked
import events.models.SectionedItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import se.weltalor.android.tyra.R
import util.generateRandomUUID

class SelectNotBookedKidViewModel(context: Context, selectableNotBookedKids: List<KidNotBooked>) : ViewModel() {
    private val _selectedNotBookedKids = MutableStateFlow(selectableNotBookedKids)
    private val selectedNotBookedKids: StateFlow<List<KidNotBooked>>
        get() = _selectedNotBookedKids.asStateFlow()

    /**
     * Holds the chosen kid, or null when none is chosen. sectionedItems reacts to every change,
     * including direct writes.
     */
    val selectedKid = MutableStateFlow<KidNotBooked?>(null)

    /**
     * Regrouping reruns only when the kid list changes, while marking reruns on every selectedKid
     * change. Eager sharing with a replay of one gives late collectors the latest list straight
     * away.
     */
    val sectionedItems: SharedFlow<List<SectionedItem>> = selectedNotBookedKids
        .map { kidNotBooked ->
            generateList(context, mapKids(kidNotBooked, context))
        }
        .combine(selectedKid) { items, kid ->
            setSelectedKid(items, kid)
        }
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    fun updateSelectedKid(item: SectionedItem) {
        viewModelScope.launch {
            selectedKid.update {
                val data = item.data
                // Tapping the already selected kid clears the selection
                if (data == it || (data as? Pair<*, *>)?.first == it) null
                else (data as Pair<KidNotBooked, Boolean>).first
            }
        }
    }

    private fun mapKids(
        kids: List<KidNotBooked>,
        context: Context
    ): List<Pair<String?, List<KidNotBooked>>> {
        // Kids whose department is null or blank go into one group titled with the localized
        // no-department string.
        val kidsWithNoDep = kids.filter { it.departmentName.isNullOrBlank() }.let {
            context.getString(R.string.tyra_no_dep) to it
        }
        // For departments B and A, groups come out as A then B, each sorted by kid name. The
        // no-department group is appended last, and only if it has kids.
        val kidsWithDep = kids.filterNot { it.departmentName.isNullOrBlank() }.groupBy { it.departmentName }
            .mapValues { (_, value) -> value.sortedBy { it.name } }
            .toList()
            .sortedBy { it.first }

        return mutableListOf<Pair<String?, List<KidNotBooked>>>().apply {
            addAll(kidsWithDep)
            if (kidsWithNoDep.second.isNotEmpty()) add(kidsWithNoDep)
        }
    }


    private fun generateList(
        context: Context,
        groupedList: List<Pair<String?, List<KidNotBooked>>>
    ): List<SectionedItem> {
        val list = mutableListOf<SectionedItem>()
        for ((key, value) in groupedList) {
            val headerTitle = key ?: context.getString(R.string.tyra_no_dep)
            // Header and item rows start unselected, and setSelectedKid applies the real selection
            // afterwards.
            list.add(SectionedItem(type = SectionedItem.VIEW_TYPE_HEADER, data = HeaderSelectable(headerTitle, 0, 0, false)))

            for (kid in value) {
                list.add(SectionedItem(type = SectionedItem.VIEW_TYPE_ITEM, data = kid to false))
            }
            if (value.isEmpty()) list.clear()
        }
        if (list.isEmpty()) emptyList<SectionedItem>()
        return list.toList()
    }

    /**
     * Headers pass through unchanged. The matching kid gets a new item marked true, and a row that
     * was marked but no longer matches gets a new unmarked item. All other rows keep their item
     * object. With a null kid, no row matches, so every row ends up unmarked.
     */
    private fun setSelectedKid(list: List<SectionedItem>, kid: KidNotBooked?) = list.map { item ->
        when (item.data) {
            is HeaderSelectable -> item
            else -> {
                val (existingKid, isSelected) = item.data as Pair<KidNotBooked, Boolean>
                when (existingKid) {
                    kid -> SectionedItem(generateRandomUUID(), SectionedItem.VIEW_TYPE_ITEM, kid to true)
                    else -> if (isSelected) SectionedItem(generateRandomUUID(), SectionedItem.VIEW_TYPE_ITEM, existingKid to false)
                    else item
                }
            }
        }
    }
}
