/*
 * Suspends while the view model loads curricula through the handler from loadHandler, for the
 * catalog selected at call time; may return null.
 */
package statistics.screens.kid_details

import model.Curriculum
import statistics.StatisticsGoalCacheHandler

internal suspend fun listOfCurriculums(viewModel: StatisticsKidDetailsViewModel, statHandler: StatisticsGoalCacheHandler): List<Curriculum>? = viewModel.returnListOfCurriculums(statHandler, viewModel.selectedCatalog.value)
