package statistics.screens.kid_details

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform
import statistics.StatCurriculum

/**
 * Emits true only while the goal filter is enabled and the selected curriculum
 * is LGR 22, years 1 to 3.
 */
class CombinedGoalFlow(private val flows: Array<Flow<Any?>>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Nothing is emitted until every flow has emitted at least once. Index 0 must be the goal
        // filter and index 1 the curriculum string.
        combineTransform(*flows) {
            val filterGoals = it[0] == true
            val filterCurriculum =
                it[1] == StatCurriculum.LGR_22_ARSKURS_1_TILL_3.stringValue

            emit(filterGoals && filterCurriculum)
        }.collect(collector)
    }
}
