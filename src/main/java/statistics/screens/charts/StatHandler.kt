/*
 * Obtains the statistics goal cache handler from the view model for the given context.
 */
package statistics.screens.charts

import android.content.Context
import statistics.StatisticsGoalCacheHandler

suspend fun statHandler(model: StatisticsBlogChartsViewModel, context: Context): StatisticsGoalCacheHandler {

    return model.returnStatHandler(context = context)

}
