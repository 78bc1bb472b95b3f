/*
 * Suspends while the view model returns the kid's BlogDoc list for the interval selected at the
 * moment of the call; the result may be null.
 */
package statistics.screens.kid_details

import model.BlogDoc
import statistics.StatisticsGoalCacheHandler

internal suspend fun allPortsForKidThisInterval(viewModel: StatisticsKidDetailsViewModel, statHandler: StatisticsGoalCacheHandler): List<BlogDoc>? = viewModel.getAllPortsForKidThisInterval(viewModel.kid, statHandler, viewModel.selectedTimeInterval.value)
