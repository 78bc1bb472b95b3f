/*
 * Exposes a cold flow of filtered user lists: each collect starts collecting the source flow and
 * passes every upstream value through a ReturnFixDepNameItemsFlowCollector, which picks read or
 * unread users and keeps the department case chosen by isMulti.
 */
package events.screens.overview.no_response_add_children

import events.models.EventActivitiesOverviewNoResponse
import events.models.EventNoResponseOverviewUserData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReturnFixDepNameItemsFlow(
    private val flow: Flow<EventActivitiesOverviewNoResponse?>,
    private val isRead: Boolean,
    private val isMulti: Boolean
) : Flow<List<EventNoResponseOverviewUserData>> {

    override suspend fun collect(
        collector: FlowCollector<List<EventNoResponseOverviewUserData>>
    ) {
        flow.collect(
            ReturnFixDepNameItemsFlowCollector(
                collector = collector,
                isRead = isRead,
                isMulti = isMulti
            )
        )
    }
}
