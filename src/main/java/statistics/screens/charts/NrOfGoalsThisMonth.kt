/*
 * Reads the selected catalog once and returns the Int that returnNrOfGoalsThisMonth computes from
 * the cache handler and that catalog.
 */
package statistics.screens.charts

import kotlinx.coroutines.flow.first
import statistics.StatisticsGoalCacheHandler

internal suspend fun StatisticsBlogChartsViewModel.nrOfGoalsThisMonth(
    handler: StatisticsGoalCacheHandler
): Int {
    val catalog = selectedCatalog.first()
    return returnNrOfGoalsThisMonth(handler, catalog)
}
