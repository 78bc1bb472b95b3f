/*
 * Builds an AreaItem-to-Int map by passing the AreaItem-to-strings map and the catalog's blog
 * items to returnMapOfAreaCount.
 */
package statistics.screens.charts

import statistics.models.AreaItem
import statistics.models.BlogItem

internal fun StatisticsBlogChartsViewModel.mapOfAreaCount(
    mapOfStaticAreaGoalsList: Map<AreaItem, List<String>>,
    listOfBlogItemsInCatalog: List<BlogItem>
): Map<AreaItem, Int> {
    return returnMapOfAreaCount(
        mapOfStaticAreaGoalsList, listOfBlogItemsInCatalog
    )

}
