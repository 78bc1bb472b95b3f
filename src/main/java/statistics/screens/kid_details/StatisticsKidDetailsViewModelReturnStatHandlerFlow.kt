/*
 * Maps each upstream role to the goal cache handler for its school subclass, emitting one handler
 * per role, in order.
 */
package statistics.screens.kid_details

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.UserRole
import statistics.StatisticsGoalCacheHandler

class StatisticsKidDetailsViewModelReturnStatHandlerFlow(private val upstream: Flow<UserRole>, private val context: Context) : Flow<StatisticsGoalCacheHandler> {
    override suspend fun collect(collector: FlowCollector<StatisticsGoalCacheHandler>) {
        // Upstream is collected anew for each collector of this flow.
        upstream.collect { role ->
            collector.emit(
                StatisticsGoalCacheHandler.getSchoolGoalHandler(context, role.schoolSubClass)
            )
        }
    }
}
