/*
 * Forwards only the given kid's list from each emitted map downstream.
 */
package statistics

import kotlinx.coroutines.flow.FlowCollector
import model.BlogDoc
import model.KidSubClassKotlin

class KidPortMapCollector(
    private val collector: FlowCollector<List<BlogDoc>>,
    private val kid: KidSubClassKotlin
): FlowCollector<Map<KidSubClassKotlin, List<BlogDoc>>> {
    override suspend fun emit(value: Map<KidSubClassKotlin, List<BlogDoc>>) {
        // A kid absent from the map yields an empty list.
        collector.emit(value.getOrDefault(kid, listOf()))
    }
}
