/*
 * Opens the kids statistics screen with the view model's current interval, flags and selected
 * catalog. It suspends until selectedCatalog emits its first value.
 */
package statistics.screens.charts

import kotlinx.coroutines.flow.first
import statistics.screens.kids.StatisticsKidsFragment
import util.openFragment

internal suspend fun StatisticsBlogChartsFragment.openSelectedCatalogFragment() {
    openFragment(
        StatisticsKidsFragment.getFragmentFactory(
            "",
            true,
            false,
            viewModel.selectedTimeInterval.value,
            viewModel.isGoalDistinct.value,
            viewModel.isNOAndSO.value,
            viewModel.selectedCatalog.first(),
        )
    )
}
