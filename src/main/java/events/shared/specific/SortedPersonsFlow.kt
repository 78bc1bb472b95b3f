/*
 * Sorts every person list from the source with the given view model's comparator. Each collector
 * is wrapped in SortedPersonsCollector when collection starts.
 */
package events.shared.specific

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SortedPersonsFlow(
    private val source: Flow<List<SpecificPerson>>,
    private val model: SpecificPersonViewModel,
) : Flow<List<SpecificPerson>> {
    override suspend fun collect(collector: FlowCollector<List<SpecificPerson>>) {
        source.collect(SortedPersonsCollector(collector, model))
    }
}
