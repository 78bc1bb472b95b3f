package events.shared.locations

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the values of [upstream] to [Boolean] values for the collector.
 */
internal class CreateLocationDialogBooleanFlow(
    private val upstream: Flow<Any?>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect call collects upstream anew, so its side effects repeat for every
        // collector.
        upstream.collect(BooleanMapCollector(collector))
    }
}
