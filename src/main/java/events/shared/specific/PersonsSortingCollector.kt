/*
 * Forwards each emitted list downstream as a new list sorted by the model's specificComparator,
 * leaving the input unchanged.
 */
package events.shared.specific

import kotlinx.coroutines.flow.FlowCollector

class PersonsSortingCollector<T>(private val downstream: FlowCollector<List<SpecificPerson>>, private val model: SpecificPersonViewModel) : FlowCollector<List<SpecificPerson>> {
    override suspend fun emit(value: List<SpecificPerson>) {
        downstream.emit(value.sortedWith(model.specificComparator))
    }
}
