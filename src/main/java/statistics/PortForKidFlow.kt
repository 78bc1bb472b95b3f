package statistics

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.BlogDoc
import model.KidSubClassKotlin

/**
 * [Flow] for producing portfolios for a particular kid.
 *
 * Unpacks the kid's portfolio from each map emitted upstream.
 */
class PortForKidFlow(
    private val upstream: Flow<Map<KidSubClassKotlin, List<BlogDoc>>>,
    private val kid: KidSubClassKotlin
): Flow<List<BlogDoc>> {
    override suspend fun collect(collector: FlowCollector<List<BlogDoc>>) {
        // Each upstream map becomes exactly one downstream list, so both sides emit the same
        // number of values.
        upstream.collect(
            KidPortMapCollector(collector, kid)
        )
    }
}
