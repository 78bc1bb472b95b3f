// combineInternal is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package statistics.screens.charts

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * Combines the latest value of every flow in flows into a single stream of Strings.
 */
class CatalogNameCombineFlow(
    private val flows: Array<Flow<*>>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Nothing is emitted until every source flow has produced a value. After that, each update
        // from any source passes the latest values of all sources to the transform.
        collector.combineInternal(
            flows = flows,
            arrayFactory = CatalogNameCombineValues(flows),
            transform = CatalogNameCombineTransform()
        )
    }
}
