/*
 * Takes the goal map from mapOfStaticAreaGoalsList and the items from
 * listOfPortfolioItemsInCatalog, both already non-null, and returns the view model's per-area Int
 * map or null.
 */
package statistics.screens.kid_details

import statistics.models.AreaItem
import statistics.models.PortfolioItem

internal fun mapOfAreaCount(viewModel: StatisticsKidDetailsViewModel, mapOfStaticAreaGoalsList: Map<AreaItem, List<String>>, listOfPortfolioItemsInCatalog: List<PortfolioItem>): Map<AreaItem, Int>? = viewModel.returnMapOfAreaCount(mapOfStaticAreaGoalsList, listOfPortfolioItemsInCatalog)
