/*
 * Combines the flows and re-emits a Boolean each time any of them emits.
 */
package statistics.screens.kid_details

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import statistics.StatCurriculum

class CombinedGoalDistinctFlow(private val flows: Array<out Flow<Any?>>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        combine(*flows) {
            // Needs at least two flows; the first must be true and the second must equal the
            // LPFO_18 string.
            it[0] == true && it[1] == StatCurriculum.LPFO_18.stringValue
        }.collect(collector)
    }
}
