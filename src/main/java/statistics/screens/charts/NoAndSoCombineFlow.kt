// combineInternal is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package statistics.screens.charts

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal
import statistics.StatCurriculum

/**
 * Emits true only when the first flow's latest value is true and the second flow's latest value
 * equals StatCurriculum.LGR_22_ARSKURS_1_TILL_3.stringValue.
 */
class NoAndSoCombineFlow(
    private val flows: Array<Flow<*>>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A result is emitted on every update of any flow, so equal Booleans can repeat. With
        // fewer than two flows, os[1] throws after all of them have emitted.
        collector.combineInternal(
            flows = flows,
            arrayFactory = { arrayOfNulls(flows.size) },
            transform = { os ->
                emit(os[0] == true && os[1] == StatCurriculum.LGR_22_ARSKURS_1_TILL_3.stringValue)
            }
        )
    }
}
