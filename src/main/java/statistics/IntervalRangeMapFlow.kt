/*
 * Wraps an upstream flow of per-kid date-range maps so that collecting it yields the date range
 * shared by all kids in each map, worked out by IntervalRangeMapCollector.
 */
package statistics

import java.time.LocalDate

import kotlin.ranges.ClosedRange

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import model.KidSubClassKotlin

class IntervalRangeMapFlow(
    private val upstream: Flow<Map<KidSubClassKotlin, ClosedRange<LocalDate>>>,
) : Flow<ClosedRange<LocalDate>> {
    override suspend fun collect(collector: FlowCollector<ClosedRange<LocalDate>>) {
        // A new collector is built on each collect call, so each collector of this flow gets its
        // own pass over upstream.
        upstream.collect(
            IntervalRangeMapCollector(
                collector
            )
        )
    }
}
