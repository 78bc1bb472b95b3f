/*
 * Turns the curriculum list from listOfCurriculums into a map from area to goal strings via the
 * view model; may return null.
 */
package statistics.screens.kid_details

import model.Curriculum
import statistics.models.AreaItem

internal fun mapOfStaticAreaGoalsList(viewModel: StatisticsKidDetailsViewModel, listOfCurriculums: List<Curriculum>): Map<AreaItem, List<String>>? = viewModel.returnMapOfStaticAreaGoalsList(listOfCurriculums)
