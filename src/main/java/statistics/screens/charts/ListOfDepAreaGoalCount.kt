/*
 * Forwards listOfActiveDepNames, the catalog's blog items and the AreaItem-to-strings map to
 * returnListOfDepAreaGoalCount, returning its triples of two AreaItems and a String, each paired
 * with an Int.
 */
package statistics.screens.charts

import statistics.models.AreaItem
import statistics.models.BlogItem

internal fun StatisticsBlogChartsViewModel.listOfDepAreaGoalCount(
    listOfActiveDepNames: List<AreaItem>,
    listOfBlogItemsInCatalog: List<BlogItem>,
    mapOfStaticAreaGoalsList: Map<AreaItem, List<String>>,
): List<Pair<Triple<AreaItem, AreaItem, String>, Int>> {
    return returnListOfDepAreaGoalCount(
        listOfActiveDepNames, listOfBlogItemsInCatalog,
        mapOfStaticAreaGoalsList
    )
}
