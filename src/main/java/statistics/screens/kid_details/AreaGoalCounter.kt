/*
 * Fold step that ignores its triple; each call adds one to the count.
 */
package statistics.screens.kid_details

import statistics.models.AreaItem

object AreaGoalCounter : (Triple<AreaItem, AreaItem, String>, Int) -> Int {
    override fun invoke(triple: Triple<AreaItem, AreaItem, String>, value: Int): Int = value + 1
}
