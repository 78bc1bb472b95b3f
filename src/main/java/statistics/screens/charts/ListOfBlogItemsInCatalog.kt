/*
 * Takes one snapshot of the selected catalog and hands it, with this interval's blog documents, to
 * returnListOfBlogItemsInCatalog.
 */
package statistics.screens.charts

import kotlinx.coroutines.flow.first
import model.BlogDoc
import statistics.models.BlogItem

internal suspend fun StatisticsBlogChartsViewModel.listOfBlogItemsInCatalog(
    allBlogsThisInterval: List<BlogDoc>
): List<BlogItem> {
    // first() suspends until the flow emits, then stops collecting, so later catalog changes do
    // not affect this result.
    val catalog = selectedCatalog.first()
    return returnListOfBlogItemsInCatalog(
        allBlogsThisInterval, catalog
    )
}
