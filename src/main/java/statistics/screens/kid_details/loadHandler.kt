/*
 * Suspends while the view model returns a cache handler for the Context; null must be checked
 * before listOfCurriculums or allPortsForKidThisInterval.
 */
package statistics.screens.kid_details

import android.content.Context
import statistics.StatisticsGoalCacheHandler

internal suspend fun loadHandler(viewModel: StatisticsKidDetailsViewModel, currentContext: Context): StatisticsGoalCacheHandler? = viewModel.returnStatHandler(currentContext)
