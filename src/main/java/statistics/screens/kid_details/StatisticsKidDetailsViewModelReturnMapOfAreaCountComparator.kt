/*
 * Orders area map entries by area name in natural ascending order; entry values play no part.
 */
package statistics.screens.kid_details

import statistics.models.AreaItem

class StatisticsKidDetailsViewModelReturnMapOfAreaCountComparator<T> : Comparator<Map.Entry<AreaItem, T>> {
    override fun compare(first: Map.Entry<AreaItem, T>, second: Map.Entry<AreaItem, T>): Int {
        return compareValues(first.key.name, second.key.name)
    }
}
