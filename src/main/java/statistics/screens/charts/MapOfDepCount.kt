/*
 * Builds an AreaItem-to-Int map from listOfActiveDepNames and the catalog's blog items by
 * delegating to returnMapOfDepCount.
 */
package statistics.screens.charts

import statistics.models.AreaItem
import statistics.models.BlogItem

internal fun StatisticsBlogChartsViewModel.mapOfDepCount(
    listOfActiveDepNames: List<AreaItem>,
    listOfBlogItemsInCatalog: List<BlogItem>
    ): Map<AreaItem,Int>{
    return returnMapOfDepCount(
        listOfActiveDepNames, listOfBlogItemsInCatalog
    )
}
