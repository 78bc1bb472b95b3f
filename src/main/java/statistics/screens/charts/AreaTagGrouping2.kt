/*
 * Groups blog items for counting, keyed by category when isGoalDistinct, isNOAndSO or
 * isTerritorySpain is true and by tag otherwise.
 */
package statistics.screens.charts

import kotlinx.coroutines.flow.StateFlow
import statistics.models.BlogItem

private class AreaTagGrouping2(
    private val source: Iterable<BlogItem>,
    viewModel: StatisticsBlogChartsViewModel
) :
    Grouping<BlogItem, String> {
    private val isGoalDistinctFlow: StateFlow<Boolean> =
        viewModel.isGoalDistinct
    private val isNoAndSoStateFlow: StateFlow<Boolean> = viewModel.isNOAndSO
    private val isTerritorySpainStateFlow: StateFlow<Boolean> = viewModel.isTerritorySpain

    override fun keyOf(element: BlogItem) =
        if (isGoalDistinctFlow.value || isNoAndSoStateFlow.value
            || isTerritorySpainStateFlow.value
        )
            /**
             * Items with no category or tag are still counted, under the key "".
             */
            element.category ?: ""
        else
            element.tag ?: ""

    /**
     * Each grouping pass gets a new iterator from the source.
     */
    override fun sourceIterator() =
        source.iterator()
}
