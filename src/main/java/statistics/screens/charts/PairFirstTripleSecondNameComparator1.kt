/*
 * Orders Pairs by the name of the AreaItem stored as second in the Triple held by each Pair's
 * first, in ascending order.
 */
package statistics.screens.charts

import statistics.models.AreaItem

internal class PairFirstTripleSecondNameComparator1 : Comparator<Any?> {
    override fun compare(p0: Any?, p1: Any?) = compareValues(
        (((p0 as Pair<*, *>).first as Triple<*, *, *>).second as AreaItem).name,
        (((p1 as Pair<*, *>).first as Triple<*, *, *>).second as AreaItem).name,
    )
}
