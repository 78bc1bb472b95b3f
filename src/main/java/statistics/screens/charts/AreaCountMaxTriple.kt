/*
 * Asks the view model to reduce the area-area-goal integer pairs, together with each area's static
 * goals, to triples of an area and two integers.
 */
package statistics.screens.charts

import kotlin.Pair
import kotlin.Triple
import statistics.models.AreaItem

suspend fun areaCountMaxTriple(
    model: StatisticsBlogChartsViewModel,
    listOfDepAreaGoalCount: List<Pair<Triple<AreaItem, AreaItem, String>, Int>>,
    mapOfStaticAreaGoalsList: Map<AreaItem, List<String>>
): List<Triple<AreaItem, Int, Int>> {

    val listOfDepCountMaxTripleDef =
        model.returnListOfAreaCountMaxTriple(listOfDepAreaGoalCount, mapOfStaticAreaGoalsList)

    return listOfDepCountMaxTripleDef


}
