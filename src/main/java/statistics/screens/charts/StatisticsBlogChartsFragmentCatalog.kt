package statistics.screens.charts

import kotlinx.coroutines.flow.first
import statistics.TimeInterval
import statistics.screens.kids.StatisticsKidsFragment
import util.openFragment

/**
 * Suspends until selectedCatalog emits, then opens the kids statistics with the current interval
 * and flags.
 */
internal suspend fun StatisticsBlogChartsFragment.openSelectedCatalogFragment() {
    openFragment(
        StatisticsKidsFragment.getFragmentFactory(
            "",
            true,
            false,
            viewModel.selectedTimeInterval.value as TimeInterval,
            viewModel.isGoalDistinct.value as Boolean,
            viewModel.isNOAndSO.value as Boolean,
            viewModel.selectedCatalog.first() as String,
        )
    )
}
