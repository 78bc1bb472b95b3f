/*
 * Turns a flow of nullable event details into a flow of kid names by wrapping each downstream
 * collector in KidNameFlowCollector.
 */
package events.shared

import events.models.EventDetailsData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class KidNameFlow(
    private val flow: Flow<EventDetailsData?>,
) : Flow<String> {

    override suspend fun collect(
        collector: FlowCollector<String>,
    ) {
        flow.collect(
            collector = KidNameFlowCollector(collector = collector),
        )
    }
}
