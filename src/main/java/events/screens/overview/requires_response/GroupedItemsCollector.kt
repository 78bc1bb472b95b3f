/*
 * Turns each upstream overview value into one participant list: it picks the list for the filter
 * and forwards only participants with a single department.
 */
package events.screens.overview.requires_response

import events.models.EventRequiresResponseOverviewData
import events.models.EventRequiresResponseOverviewUserData
import events.models.OverviewFilterOnEnum
import kotlinx.coroutines.flow.FlowCollector

internal class GroupedItemsCollector(
        private val collector: FlowCollector<List<EventRequiresResponseOverviewUserData>>,
        private val filterOnEnum: OverviewFilterOnEnum
) : FlowCollector<EventRequiresResponseOverviewData?> {
    override suspend fun emit(value: EventRequiresResponseOverviewData?) {
        // NOT_REPLIED, DECLINED and HAS_MESSAGE each pick their own list, and every other filter
        // value falls back to accepted participants. A null value or list becomes an empty list,
        // so the downstream collector still gets an emission.
        val list = when (filterOnEnum) {
            OverviewFilterOnEnum.NOT_REPLIED -> value?.notRepliedParticipants
            OverviewFilterOnEnum.DECLINED -> value?.declinedParticipants
            OverviewFilterOnEnum.HAS_MESSAGE -> value?.hasMessageParticipants
            else -> value?.acceptedParticipants
        } ?: emptyList()
        collector.emit(list.filter { it.hasSingleDepartment })
    }

}
