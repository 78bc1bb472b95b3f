/*
 * Maps each person list from the source to its size. Every collector gets its own collection of
 * the source through PersonsCountCollector.
 */
package events.shared.specific

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PersonsCountFlow(
    private val source: Flow<List<SpecificPerson>>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(PersonsCountCollector(collector))
    }
}
