/*
 * Wraps a source flow of blog batches so that each batch reaches the caller filtered by
 * BlogsInIntervalCollector to the given date interval.
 */
package statistics

import kotlin.ranges.ClosedRange

import java.time.LocalDate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import model.BlogDoc

internal class BlogsInIntervalFlow(private val source: Flow<List<BlogDoc>>, private val interval: ClosedRange<LocalDate>) : Flow<List<BlogDoc>> {
    override suspend fun collect(collector: FlowCollector<List<BlogDoc>>) {
        // Each call to collect starts a fresh collection of the source with a new filtering
        // collector.
        this.source.collect(BlogsInIntervalCollector(collector, this.interval))
    }
}
