/*
 * Picks the filter's participant list from each overview value and forwards only participants
 * without exactly one department. It keeps those with multiple departments when isMulti is set,
 * and those with no department otherwise.
 */
package events.screens.overview.requires_response

import events.models.EventRequiresResponseOverviewData
import events.models.EventRequiresResponseOverviewUserData
import events.models.OverviewFilterOnEnum
import kotlinx.coroutines.flow.FlowCollector

internal class ReturnFixDepNameItemsCollector(
        private val collector: FlowCollector<List<EventRequiresResponseOverviewUserData>>,
        private val filterOnEnum: OverviewFilterOnEnum,
        private val isMulti: Boolean
) : FlowCollector<EventRequiresResponseOverviewData?> {
    override suspend fun emit(value: EventRequiresResponseOverviewData?) {
        val list = when (filterOnEnum) {
            OverviewFilterOnEnum.NOT_REPLIED -> value?.notRepliedParticipants
            OverviewFilterOnEnum.DECLINED -> value?.declinedParticipants
            OverviewFilterOnEnum.HAS_MESSAGE -> value?.hasMessageParticipants
            else -> value?.acceptedParticipants
        } ?: emptyList()
        // The single-department check runs first, so a participant flagged as single is dropped
        // even if another flag is set. For a null value, an empty list is still emitted.
        collector.emit(list.filter {
            !it.hasSingleDepartment && if(isMulti) it.hasMultipleDepartments else it.hasNoDepartment
        })
    }

}
