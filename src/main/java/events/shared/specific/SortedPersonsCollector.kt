/*
 * Emits each incoming list as a new list sorted by the view model's specificComparator. The
 * comparator is read at every emission, so a changed comparator applies to later lists.
 */
package events.shared.specific

import kotlinx.coroutines.flow.FlowCollector

class SortedPersonsCollector<T>(
    private val downstream: FlowCollector<List<SpecificPerson>>,
    private val model: SpecificPersonViewModel,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(
            (value as List<SpecificPerson>).sortedWith(model.specificComparator)
        )
    }
}
