/*
 * Asks the view model to pair each area, area and goal-string triple with an integer, using the
 * catalog's blog items, the selected area and each area's static goals.
 */
package statistics.screens.charts

import kotlin.Pair
import kotlin.Triple
import statistics.models.AreaItem
import statistics.models.BlogItem

suspend fun areaAreaGoalCount(
    model: StatisticsBlogChartsViewModel,
    listOfBlogItemsInCatalog: List<BlogItem>,
    mapOfStaticAreaGoalsList: Map<AreaItem, List<String>>
): List<Pair<Triple<AreaItem, AreaItem, String>, Int>> {

    val listOfDepCountDeferred = model.returnListOfAreaAreaGoalCount(
        model.currentSelectedArea.value, listOfBlogItemsInCatalog,
        mapOfStaticAreaGoalsList
    )

    return listOfDepCountDeferred


}
