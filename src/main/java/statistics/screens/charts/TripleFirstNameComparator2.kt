/*
 * Sorts Triples ascending by the name of the AreaItem in their first slot.
 */
package statistics.screens.charts

import statistics.models.AreaItem

internal class TripleFirstNameComparator2 : Comparator<Any?> {
    override fun compare(p0: Any?, p1: Any?) = compareValues(
        ((p0 as Triple<*, *, *>).first as AreaItem).name,
        ((p1 as Triple<*, *, *>).first as AreaItem).name,
    )
}
