/*
 * Fetches every blog document the view model finds in its currently selected time interval, using
 * the given cache handler.
 */
package statistics.screens.charts

import model.BlogDoc
import statistics.StatisticsGoalCacheHandler

suspend fun allBlogsThisInterval(model: StatisticsBlogChartsViewModel, handler: StatisticsGoalCacheHandler): List<BlogDoc> {

    val interval = model.selectedTimeInterval.value
    return model.returnAllBlogsInInterval(handler, interval)

}
