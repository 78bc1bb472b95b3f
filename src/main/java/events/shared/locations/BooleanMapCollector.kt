package events.shared.locations

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each upstream value on as a Boolean: true only for a value that is true itself.
 */
internal class BooleanMapCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        collector.emit(value == true)
    }
}
