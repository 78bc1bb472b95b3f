/*
 * Counts items by returning the running count plus one; the triple is ignored.
 */
package statistics.screens.charts

import statistics.models.AreaItem

private val AreaGoalCountIncrementer =
{ _: Triple<AreaItem, AreaItem, String>, i: Int ->
    i + 1
}
