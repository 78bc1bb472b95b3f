/*
 * Keeps the wrapped comparator's order and, only on a tie, sorts ascending by the name of the
 * AreaItem that is second in the Triple under each Pair's first.
 */
package statistics.screens.charts

import statistics.models.AreaItem

internal class ThenByPairTripleSecondNameComparator(
    private val thenByComparator: Comparator<Any?>,
) : Comparator<Any?> {
    override fun compare(p0: Any?, p1: Any?) = thenByComparator.compare(p0, p1).let {
        if (it == 0) {
            return@let compareValues(
                (((p0 as Pair<*, *>).first as Triple<*, *, *>).second as AreaItem).name,
                (((p1 as Pair<*, *>).first as Triple<*, *, *>).second as AreaItem).name,
            )
        } else {
            it
        }
    }
}
