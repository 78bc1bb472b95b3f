// combineInternal is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package statistics.screens.charts

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal
import statistics.StatCurriculum

/**
 * Emits true when the first flow's latest value is the Boolean true and the second flow's latest
 * value equals StatCurriculum.LPFO_18.stringValue. Otherwise it emits false.
 */
class GoalDistinctCombineFlow(
    private val flows: Array<Flow<*>>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A null or non-Boolean first value gives false. flows needs at least two entries, or
        // os[1] throws once every flow has emitted.
        collector.combineInternal(
            flows = flows,
            arrayFactory = { arrayOfNulls(flows.size) },
            transform = { os ->
                emit(os[0] == true && os[1] == StatCurriculum.LPFO_18.stringValue)
            }
        )
    }
}
