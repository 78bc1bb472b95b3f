/*
 * Groups blog items by department, so per-department counts can be taken.
 */
package statistics.screens.charts

import statistics.models.BlogItem

private class DepartmentGrouping(private val source:
                                 Iterable<BlogItem>) :
    Grouping<BlogItem,
            String> {
    /**
     * A null department falls into the "" group.
     */
    override fun keyOf(element: BlogItem) = element.department ?: ""
    override fun sourceIterator() = source.iterator()
}
