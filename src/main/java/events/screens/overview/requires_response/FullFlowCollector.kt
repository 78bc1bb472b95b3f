/*
 * Decides for each overview value whether the event is full by weighing places left and current
 * attendees against accepted replies.
 */
package events.screens.overview.requires_response

import events.models.EventRequiresResponseOverviewData
import kotlinx.coroutines.flow.FlowCollector

class FullFlowCollector(
    private val collector: FlowCollector<Boolean>,
    private val model: EventsOverviewRequiresResponseViewModel
) : FlowCollector<EventRequiresResponseOverviewData> {
    override suspend fun emit(value: EventRequiresResponseOverviewData) {
        // Without a place limit the event is never full.
        val placesLeft = model.event.placesLeft
        // A missing status summary counts as zero attending. For example, 3 places left, 5
        // attending and 8 accepted gives 8 <= 8, so true.
        collector.emit(
            placesLeft != null &&
                placesLeft + (model.event.statusSummary?.attending ?: 0) <= value.acceptedCount
        )
    }

}
