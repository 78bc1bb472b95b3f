/*
 * Suspending callable that returns this month's goal count from the view model for its kid and
 * selected catalog.
 */
package statistics.screens.kid_details

import kotlinx.coroutines.CoroutineScope
import statistics.StatisticsGoalCacheHandler

class StatisticsKidDetailsViewModelCalculateUiDataNrOfGoalsThisMonth(private val model: StatisticsKidDetailsViewModel, private val handler: StatisticsGoalCacheHandler) : suspend (CoroutineScope) -> Int {
    /**
     * The selected catalog must hold a String, or the cast throws.
     */
    override suspend operator fun invoke(scope: CoroutineScope): Int =
        model.returnNrOfGoalsThisMonth(model.kid, handler, model.selectedCatalog.value as String)
}
