/*
 * Adapts an item iterable into a Grouping whose key for each item depends on the view model's
 * current flags.
 */
package statistics.screens.kid_details

import statistics.models.PortfolioItem

class StatisticsKidDetailsViewModelReturnMapOfAreaCountGrouping(private val thisGroupingBy: Iterable<PortfolioItem>, private val model: StatisticsKidDetailsViewModel) : Grouping<PortfolioItem, String> {

    override fun sourceIterator(): Iterator<PortfolioItem> =
        thisGroupingBy.iterator()

    /**
     * Flags are reread for each element, and null tags or categories all fall into one
     * empty-string group.
     */
    override fun keyOf(element: PortfolioItem): String =
        // Group by category for distinct goals, NO/SO or Spain; otherwise by tag
        when (model.isGoalDistinct.value || model.isNOAndSO.value || model.isTerritorySpain.value) {
            false -> element.tag ?: ""
            true -> element.category ?: ""
        }
}
