/*
 * Filters every person list from the source down to the selected persons. Each collect call
 * collects the source once through SelectedPersonsFilterCollector.
 */
package events.shared.specific

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectedPersonsFlow(
    private val source: Flow<List<SpecificPerson>>,
) : Flow<List<SpecificPerson>> {
    override suspend fun collect(collector: FlowCollector<List<SpecificPerson>>) {
        source.collect(SelectedPersonsFilterCollector(collector))
    }
}
