package events.screens.overview.no_response_add_children

import events.models.OverviewListItem

internal class UnreadFlowCombiner :
    suspend (List<OverviewListItem>, List<OverviewListItem>, List<OverviewListItem>) -> List<OverviewListItem> {
    override suspend fun invoke(
        data1: List<OverviewListItem>,
        data2: List<OverviewListItem>,
        data3: List<OverviewListItem>
    ): List<OverviewListItem> {
        // Order is kept: data1's items, then data2's, then data3's; empty lists add nothing.
        return data1 + data2 + data3
    }
}
