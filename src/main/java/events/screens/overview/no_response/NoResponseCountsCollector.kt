/*
 * Turns each overview data value into a three-element count list (all, read, unread, in that
 * order) and forwards it to the wrapped collector.
 */
package events.screens.overview.no_response

import events.models.EventNoResponseOverviewData
import kotlinx.coroutines.flow.FlowCollector

internal class NoResponseCountsCollector(
    private val collector: FlowCollector<List<Int?>>
) : FlowCollector<EventNoResponseOverviewData> {
    override suspend fun emit(value: EventNoResponseOverviewData) {
        // Null counts are passed through unchanged.
        val counts = listOf(
            value.allCount,
            value.readCount,
            value.unreadCount
        )
        collector.emit(counts)
    }
}
