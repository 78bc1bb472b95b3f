/*
 * Forwards only non-null kid names downstream, so a null detail or a null kidName emits nothing
 * and collectors never receive null.
 */
package events.shared

import events.models.EventDetailsData

import kotlinx.coroutines.flow.FlowCollector

internal class KidNameFlowCollector(
    private val collector: FlowCollector<String>,
) : FlowCollector<EventDetailsData?> {

    override suspend fun emit(value: EventDetailsData?) {
        value?.kidName?.let { kidName ->
            collector.emit(kidName)
        }
    }
}
