/*
 * Assembles the chart screen's data state from counts computed elsewhere, plus a few values read
 * at call time: the school's name, the selected catalog, the blog count, the view model's
 * statistics mode and the current local time.
 */
package statistics.screens.charts

import java.time.LocalDateTime
import kotlinx.coroutines.flow.first
import statistics.ShowStatisticsFor
import statistics.StatisticsGoalCacheHandler
import statistics.models.AreaItem
import statistics.models.BlogItem
import statistics.models.StatChartState

suspend fun statChartData(
    handler: StatisticsGoalCacheHandler,
    model: StatisticsBlogChartsViewModel,
    listOfBlogItemsInCatalog: List<BlogItem>,
    nrOfGoalsThisMonth: Int,
    mapOfAreaCount: Map<AreaItem, Int>,
    listOfAreaCountMaxTriple: List<Triple<AreaItem, Int, Int>>,
    listOfAreaAreaGoalCount: List<Pair<Triple<AreaItem, AreaItem, String>, Int>>,
    mapOfDepCount: Map<AreaItem, Int>,
    listOfDepCountMaxTriple: List<Triple<AreaItem, Int, Int>>,
    listOfDepAreaGoalCount: List<Pair<Triple<AreaItem, AreaItem, String>, Int>>
): StatChartState.Data {

    // Prefers the display name, then the plain name, and uses "Missing" when both are null.
    val schoolName = handler.school.let {
        it.displaySchoolName ?: it.name ?: "Missing"

    }

    // Suspends until the selected catalog flow emits, then takes only that first value.
    val catalogName = model.selectedCatalog.first()

    val blogCount = listOfBlogItemsInCatalog.size

    val showStatisticsFor: ShowStatisticsFor = model.showStatisticsFor.value

    val time = LocalDateTime.now()


    return StatChartState.Data(
        schoolName, catalogName, blogCount,
        nrOfGoalsThisMonth,
        mapOfAreaCount, listOfAreaCountMaxTriple,listOfAreaAreaGoalCount,
        mapOfDepCount, listOfDepCountMaxTriple, listOfDepAreaGoalCount,
        showStatisticsFor, time)


}
