/*
 * Wraps a downstream collector so that each batch of blogs is cut down to those published inside a
 * closed date interval before it is passed on.
 */
package statistics

import java.time.LocalDate

import kotlinx.coroutines.flow.FlowCollector

import model.BlogDoc

import kotlin.ranges.ClosedRange

internal class BlogsInIntervalCollector(private val collector: FlowCollector<List<BlogDoc>>, private val interval: ClosedRange<LocalDate>) : FlowCollector<List<BlogDoc>> {
    // Passes on only the blogs published within the interval
    override suspend fun emit(value: List<BlogDoc>) {
        // Both interval ends are inclusive, and blogs with a null publishDate are dropped. A batch
        // that filters down to nothing is still emitted as an empty list.
        this.collector.emit(value.filter { blogDoc ->
            blogDoc.publishDate != null && this.interval.contains(blogDoc.publishLocalDate!!)
        })
    }
}
