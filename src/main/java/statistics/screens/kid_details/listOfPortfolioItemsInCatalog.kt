/*
 * Hands the BlogDoc list and the catalog selected at call time to the view model, which returns
 * PortfolioItems or null.
 */
package statistics.screens.kid_details

import model.BlogDoc
import statistics.models.PortfolioItem

internal fun listOfPortfolioItemsInCatalog(viewModel: StatisticsKidDetailsViewModel, allPortsForKidThisInterval: List<BlogDoc>): List<PortfolioItem>? = viewModel.returnListOfPortItemsInCatalog(allPortsForKidThisInterval, viewModel.selectedCatalog.value)
