/*
 * Filters each emitted per-kid document map down to the documents published inside a date
 * interval. It then regroups the remaining documents per kid through the handler's
 * getKidMapWithPort against the current allKids and emits that map downstream.
 */
package statistics

import java.time.LocalDate

import kotlin.ranges.ClosedRange

import kotlinx.coroutines.flow.FlowCollector

import model.BlogDoc
import model.KidSubClassKotlin

class PortInIntervalMapCollector(
    private val downstream: FlowCollector<Map<KidSubClassKotlin, List<BlogDoc>>>,
    private val handler: StatisticsGoalCacheHandler,
    private val interval: ClosedRange<LocalDate>,
) : FlowCollector<Map<KidSubClassKotlin, List<BlogDoc>>> {
    override suspend fun emit(value: Map<KidSubClassKotlin, List<BlogDoc>>) {
        downstream.emit(
            handler.getKidMapWithPort(
                handler.allKids.value,
                value.values
                    .flatten()
                    .filter {
                        // Documents without publishDate are dropped, and both ends of the interval
                        // count: for Mar 1..Mar 31, a document from Mar 31 is kept and one from
                        // Apr 1 is not.
                        it.publishDate != null && interval.contains(it.publishLocalDate!!)
                    }
            )
        )
    }
}
