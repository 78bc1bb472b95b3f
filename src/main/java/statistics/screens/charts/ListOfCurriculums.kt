/*
 * Reads the selected catalog once and passes it, with the goal cache handler, to
 * returnListOfCurriculums for the curriculum list.
 */
package statistics.screens.charts

import kotlinx.coroutines.flow.first
import model.Curriculum
import statistics.StatisticsGoalCacheHandler

internal suspend fun StatisticsBlogChartsViewModel.listOfCurriculums(
    handler: StatisticsGoalCacheHandler
): List<Curriculum> {
    val catalog = selectedCatalog.first()
    return returnListOfCurriculums(catalog, handler = handler)

}
