/*
 * Turns the response-overview data stream into a stream of flags saying whether the event has no
 * places left. Each collect pairs the downstream collector with the view model so the check can
 * read the current event.
 */
package events.screens.overview.requires_response

import events.models.EventRequiresResponseOverviewData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FullFlow(
    private val flow: Flow<EventRequiresResponseOverviewData>,
    private val model: EventsOverviewRequiresResponseViewModel
): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(
            FullFlowCollector(
                collector = collector,
                model = model
            )
        )
    }
}
