/*
 * Passes the currently selected area, the catalog items and the goal map to the view model; a null
 * result must be unwrapped before listOfAreaCountMaxTriple, which needs a non-null list.
 */
package statistics.screens.kid_details

import statistics.models.AreaItem
import statistics.models.PortfolioItem

internal fun listOfAreaAreaGoalCount(viewModel: StatisticsKidDetailsViewModel, listOfPortfolioItemsInCatalog: List<PortfolioItem>, mapOfStaticAreaGoalsList: Map<AreaItem, List<String>>): List<Pair<Triple<AreaItem, AreaItem, String>, Int>>? = viewModel.returnListOfAreaAreaGoalCount(viewModel.currentSelectedArea.value, listOfPortfolioItemsInCatalog, mapOfStaticAreaGoalsList)
