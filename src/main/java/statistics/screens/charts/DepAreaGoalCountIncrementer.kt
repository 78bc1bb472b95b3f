/*
 * Counts items by adding one to the running count and ignoring the triple.
 */
package statistics.screens.charts

import statistics.models.AreaItem

private val DepAreaGoalCountIncrementer =
{ _: Triple<AreaItem, AreaItem, String>, i: Int -> i + 1 }
