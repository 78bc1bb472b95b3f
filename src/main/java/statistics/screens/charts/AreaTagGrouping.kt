/*
 * Gives a Kotlin Grouping over blog items, so calls such as eachCount can tally them by category
 * or by tag. The key kind depends on three flags held by the view model.
 */
package statistics.screens.charts

import kotlinx.coroutines.flow.StateFlow
import statistics.models.BlogItem

private class AreaTagGrouping(
    private val source: Iterable<BlogItem>,
    viewModel: StatisticsBlogChartsViewModel
) : Grouping<BlogItem,
        String> {

    /**
     * The StateFlows are kept instead of their values, so each keyOf call reads the current flags.
     */
    private val isGoalDistinctFlow: StateFlow<Boolean> =
        viewModel.isGoalDistinct
    private val isNoAndSoStateFlow: StateFlow<Boolean> = viewModel.isNOAndSO
    private val isTerritorySpainStateFlow: StateFlow<Boolean> = viewModel.isTerritorySpain

    // Items are keyed by category when any of the flags is set, otherwise by tag
    override fun keyOf(element: BlogItem) =
        if (isGoalDistinctFlow.value || isNoAndSoStateFlow.value
            || isTerritorySpainStateFlow.value
        )
            /**
             * A null category or tag goes into one shared empty-string group.
             */
            element.category ?: ""
        else
            element.tag ?: ""

    /**
     * Each call returns a new iterator over the source.
     */
    override fun sourceIterator() =
        source.iterator()
}
