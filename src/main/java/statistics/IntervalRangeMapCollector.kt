/*
 * Reduces each emitted map of per-kid loaded date ranges to the single range that every kid covers
 * and passes it to the wrapped collector, once per emission and with no stored state.
 */
package statistics

import java.time.LocalDate

import kotlin.ranges.ClosedRange

import kotlinx.coroutines.flow.FlowCollector

import model.KidSubClassKotlin

class IntervalRangeMapCollector(
    private val downstream: FlowCollector<ClosedRange<LocalDate>>,
) : FlowCollector<Map<KidSubClassKotlin, ClosedRange<LocalDate>>> {
    override suspend fun emit(value: Map<KidSubClassKotlin, ClosedRange<LocalDate>>) {
        // Intersection of all loaded intervals; an empty range when nothing is loaded
        val thisEmit = if (value.isEmpty()) LocalDate.now().plusDays(1)..LocalDate.now() else
            value.values.maxOf {
                it.start
            }..value.values.minOf {
                it.endInclusive
            }
        // For example, Jan 1..Jan 10 and Jan 5..Jan 20 give Jan 5..Jan 10, while ranges that do
        // not overlap give a start after the end, which is an empty range.
        downstream.emit(thisEmit)
    }
}
