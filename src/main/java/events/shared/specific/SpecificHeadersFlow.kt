/*
 * Turns a flow of person lists into a flow of Specific items with department headers. Each collect
 * call collects the source through SpecificHeadersCollector, using the same model and context.
 */
package events.shared.specific

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SpecificHeadersFlow(
    private val source: Flow<List<SpecificPerson>>,
    private val model: SpecificPersonViewModel,
    private val context: Context,
) : Flow<List<Specific>> {
    override suspend fun collect(collector: FlowCollector<List<Specific>>) {
        source.collect(SpecificHeadersCollector(collector, model, context))
    }
}
