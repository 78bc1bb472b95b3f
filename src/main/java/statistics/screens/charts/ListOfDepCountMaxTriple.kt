/*
 * Passes the active AreaItems and counts shaped like listOfDepAreaGoalCount's output to
 * returnListOfDepCountMaxTriple, returning its AreaItem, Int, Int triples.
 */
package statistics.screens.charts

import statistics.models.AreaItem

internal fun StatisticsBlogChartsViewModel.listOfDepCountMaxTriple(
    listOfActiveDepNames: List<AreaItem>,
    listOfDepAreaGoalCount: List<Pair<Triple<AreaItem, AreaItem, String>, Int>>
): List<Triple<AreaItem, Int, Int>> {
    return returnListOfDepCountMaxTriple(
        listOfActiveDepNames, listOfDepAreaGoalCount = listOfDepAreaGoalCount
    )
}
