/*
 * Suspends until the handler's curriculum flow emits, then returns that first list.
 */
package statistics.export.pdf

import kotlinx.coroutines.flow.first
import model.Curriculum
import statistics.StatisticsGoalCacheHandler

class CurriculumsLoader(private val statHandler: StatisticsGoalCacheHandler) {
    suspend fun load(): List<Curriculum> {
        return statHandler.getAllCurriculums().first()
    }
}
