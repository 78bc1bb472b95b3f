/*
 * Lazily wraps an upstream flow so every emitted list passes through IntervalFilterCollector using
 * one fixed interval.
 */
package statistics

import java.time.LocalDate
import kotlin.ranges.ClosedRange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.BlogDoc

/**
 * [Flow] for filtering [BlogDoc]s outside of a [LocalDate] interval.
 */
class IntervalFilterFlow(
    private val upstream: Flow<List<BlogDoc>>,
    private val interval: ClosedRange<LocalDate>
): Flow<List<BlogDoc>> {
    /**
     * Nothing runs until collected, and each collect call starts a fresh upstream collection.
     */
    override suspend fun collect(collector: FlowCollector<List<BlogDoc>>) {
        upstream.collect(
            IntervalFilterCollector(collector, interval)
        )
    }
}
