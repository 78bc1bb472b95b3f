/*
 * On each collect, subscribes to the upstream flow through a PersonsSortingCollector, so the
 * caller's collector receives every upstream list already sorted.
 */
package events.shared.specific

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PersonsSortingFlow(private val upstream: Flow<List<SpecificPerson>>, private val model: SpecificPersonViewModel) : Flow<List<SpecificPerson>> {
    override suspend fun collect(collector: FlowCollector<List<SpecificPerson>>) {
        upstream.collect(PersonsSortingCollector<List<SpecificPerson>>(collector, model))
    }
}
