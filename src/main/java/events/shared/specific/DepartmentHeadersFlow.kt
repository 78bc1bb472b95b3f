/*
 * On each collect, subscribes to the upstream flow through a DepartmentHeadersCollector, so the
 * caller's collector receives every upstream list with department headers added.
 */
package events.shared.specific

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DepartmentHeadersFlow(private val upstream: Flow<List<Specific>>, private val model: SpecificPersonViewModel, private val context: Context) : Flow<List<Specific>> {
    override suspend fun collect(collector: FlowCollector<List<Specific>>) {
        upstream.collect(DepartmentHeadersCollector<List<Specific>>(collector, model, context))
    }
}
