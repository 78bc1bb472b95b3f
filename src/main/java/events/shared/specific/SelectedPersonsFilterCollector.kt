/*
 * Emits each incoming list cut down to the persons whose isSelected is true, in their original
 * order. An empty result is still emitted.
 */
package events.shared.specific

import kotlinx.coroutines.flow.FlowCollector

class SelectedPersonsFilterCollector<T>(
    private val downstream: FlowCollector<List<SpecificPerson>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit((value as List<SpecificPerson>).filter(SpecificPerson::isSelected))
    }
}
