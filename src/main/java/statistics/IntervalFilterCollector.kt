/*
 * Wraps a downstream collector and forwards each emitted list after dropping every doc published
 * outside a date interval.
 */
package statistics

import java.time.LocalDate
import kotlin.ranges.ClosedRange
import kotlinx.coroutines.flow.FlowCollector
import model.BlogDoc

/**
 * Filter collector to filter out `BlogDoc`
 * within a certain interval.
 */
class IntervalFilterCollector(
    private val collector: FlowCollector<List<BlogDoc>>,
    private val interval: ClosedRange<LocalDate>
): FlowCollector<List<BlogDoc>> {
    override suspend fun emit(value: List<BlogDoc>) {
        // Docs with null publishDate are dropped before publishLocalDate!! is read; interval ends
        // are inclusive.
        val result =  value.filter {
            (it.publishDate != null) && (it.publishLocalDate!! in interval)
        }
        // An empty result is still emitted.
        collector.emit(
            result
        )
    }
}
