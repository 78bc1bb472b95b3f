/*
 * Models the statistics chart as either a populated snapshot of goal counts grouped by area and by
 * department, or an empty state; being sealed, a when over it can be exhaustive.
 */
package statistics.models

import java.time.LocalDateTime
import statistics.ShowStatisticsFor

sealed class StatChartState {
    data class Data(
        val name: String,
        val catalog: String,
        val goalsThisInterval: Int,
        val nrOFGoalsThisMonth: Int,
        val mapOfAreaCount: Map<AreaItem, Int>,
        val listOfAreaCountMax: List<Triple<AreaItem, Int, Int>>,
        val listOfAreaAreaGoalCount: List<Pair<Triple<AreaItem, AreaItem, String>, Int>>,
        val mapOfDepCount: Map<AreaItem, Int>,
        val listOfDepCountMax: List<Triple<AreaItem, Int, Int>>,
        val listOfDepAreaGoalCount: List<Pair<Triple<AreaItem, AreaItem, String>, Int>>,
        val showStatisticsFor: ShowStatisticsFor,
        val currentTime: LocalDateTime
    ) : StatChartState()

    /**
     * Singleton case with no payload, so every empty state is the same instance.
     */
    object Empty : StatChartState()
}
