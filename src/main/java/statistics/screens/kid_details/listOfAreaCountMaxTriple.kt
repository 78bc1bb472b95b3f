/*
 * Forwards the pair list from listOfAreaAreaGoalCount and the goal map to the view model, and
 * returns a non-null list of area triples.
 */
package statistics.screens.kid_details

import statistics.models.AreaItem

internal fun listOfAreaCountMaxTriple(viewModel: StatisticsKidDetailsViewModel, listOfAreaAreaGoalCount: List<Pair<Triple<AreaItem, AreaItem, String>, Int>>, mapOfStaticAreaGoalsList: Map<AreaItem, List<String>>): List<Triple<AreaItem, Int, Int>> = viewModel.returnListOfAreaCountMaxTriple(listOfAreaAreaGoalCount, mapOfStaticAreaGoalsList)
