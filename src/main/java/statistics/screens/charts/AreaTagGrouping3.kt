/*
 * A public grouping of blog items. It picks the category as the key when any of the view model's
 * three flags is set, and the tag otherwise.
 */
package statistics.screens.charts

import kotlinx.coroutines.flow.StateFlow
import statistics.models.BlogItem

class AreaTagGrouping3 (
    private val source: Iterable<BlogItem>,
    viewModel: StatisticsBlogChartsViewModel
) :
    Grouping<BlogItem, String> {
    private val isGoalDistinctFlow: StateFlow<Boolean> =
        viewModel.isGoalDistinct
    private val isNoAndSoStateFlow: StateFlow<Boolean> = viewModel.isNOAndSO
    private val isTerritorySpainStateFlow: StateFlow<Boolean> = viewModel.isTerritorySpain

    /**
     * For example, with only isTerritorySpain true, an item with category null and tag "x" gets
     * the key "".
     */
    override fun keyOf(element: BlogItem) =
        if (isGoalDistinctFlow.value || isNoAndSoStateFlow.value
            || isTerritorySpainStateFlow.value
        )
            element.category ?: ""
        else
            element.tag ?: ""

    override fun sourceIterator() =
        source.iterator()
}
