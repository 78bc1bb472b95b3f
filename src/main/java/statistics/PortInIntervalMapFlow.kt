/*
 * Wraps an upstream flow of per-kid document maps so that collecting it yields only the documents
 * published within the given interval, regrouped per kid by the handler, with no buffering or
 * state of its own.
 */
package statistics

import java.time.LocalDate

import kotlin.ranges.ClosedRange

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import model.BlogDoc
import model.KidSubClassKotlin

class PortInIntervalMapFlow(
    private val upstream: Flow<Map<KidSubClassKotlin, List<BlogDoc>>>,
    private val handler: StatisticsGoalCacheHandler,
    private val interval: ClosedRange<LocalDate>,
) : Flow<Map<KidSubClassKotlin, List<BlogDoc>>> {
    override suspend fun collect(collector: FlowCollector<Map<KidSubClassKotlin, List<BlogDoc>>>) {
        // A fresh collector is built on each collect, and allKids is read at each emission rather
        // than here, so kids added later show up in later maps.
        upstream.collect(
            PortInIntervalMapCollector(
                collector,
                handler,
                interval
            )
        )
    }
}
