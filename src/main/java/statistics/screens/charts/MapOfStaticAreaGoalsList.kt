/*
 * Derives a map from AreaItem to lists of strings out of the given curriculums via
 * returnMapOfStaticAreaGoalsList.
 */
package statistics.screens.charts

import model.Curriculum
import statistics.models.AreaItem

internal fun StatisticsBlogChartsViewModel.mapOfStaticAreaGoalsList(
    listOfCurriculums : List<Curriculum>
): Map<AreaItem, List<String>>{

    return returnMapOfStaticAreaGoalsList(listOfCurriculums)
}
