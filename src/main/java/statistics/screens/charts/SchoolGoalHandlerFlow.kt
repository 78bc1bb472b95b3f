/*
 * Turns each user role from the source flow into the school goal cache handler for that role's
 * schoolSubClass. The handlers are emitted in the order the roles arrive.
 */
package statistics.screens.charts

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.UserRole
import statistics.StatisticsGoalCacheHandler

class SchoolGoalHandlerFlow(private val source: Flow<UserRole>,
                            private val context: Context
) : Flow<StatisticsGoalCacheHandler> {
    override suspend fun collect(collector: FlowCollector<StatisticsGoalCacheHandler>) {
        // Nothing is looked up until collect is called, and each collect starts the source again.
        source.collect {
            val schoolGoalHandler =
                StatisticsGoalCacheHandler.getSchoolGoalHandler(context, it.schoolSubClass)
            // Emitting suspends until the downstream collector has handled the handler.
            collector.emit(schoolGoalHandler)
        }
    }
}
